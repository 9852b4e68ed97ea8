// Stand-in for the university's PHP server, which can't be had here (see README.md). A plain JDK
// HTTP server on 127.0.0.1 that answers the app's six calls under /moodle/android/ and serves the
// photos under /digital/, computing each answer from the request and a plain-text data file.
// Start: java stubs/ServidorMatricula.java [port] [data file]   (defaults 8081, stubs/datos.txt)
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ServidorMatricula {
	private static final String HOME = "/moodle/android/";
	private static final String FOTOS = "/digital/";

	private final List<List<String>> filas = new ArrayList<>();
	private final Path fotos;

	public static void main(String[] args) throws IOException {
		int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
		HttpServer s = iniciar(puerto, Paths.get(args.length > 1 ? args[1] : "stubs/datos.txt"));
		String base = "http://127.0.0.1:" + s.getAddress().getPort();
		System.out.println("matricula.home=" + base + HOME + "  matricula.homeP=" + base + FOTOS);
	}

	/** Starts the server on 127.0.0.1 (port 0 takes a free one); photos come from digital/ beside the data file. */
	public static HttpServer iniciar(int puerto, Path datos) throws IOException {
		ServidorMatricula sm = new ServidorMatricula(datos);
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		s.createContext(HOME, sm::responder);
		s.createContext(FOTOS, sm::foto);
		s.start();
		return s;
	}

	private ServidorMatricula(Path datos) throws IOException {
		for (String linea : Files.readAllLines(datos, StandardCharsets.UTF_8)) {
			if (!linea.isBlank() && !linea.startsWith("#"))
				filas.add(Arrays.asList(linea.split("\\|", -1)));
		}
		fotos = datos.toAbsolutePath().getParent().resolve("digital");
	}

	/** The rows of one kind, without the kind, whose field at index i (if any) equals valor. */
	private List<List<String>> de(String tipo, int i, String valor) {
		return filas.stream().filter(f -> f.get(0).equals(tipo)).map(f -> f.subList(1, f.size()))
				.filter(f -> i < 0 || f.get(i).equals(valor)).collect(Collectors.toList());
	}

	private List<String> uno(String tipo, String id) {
		List<List<String>> r = de(tipo, 0, id);
		return r.isEmpty() ? null : r.get(0);
	}

	private void responder(HttpExchange ex) throws IOException {
		Map<String, String> f = formulario(ex);
		Object r;
		switch (ex.getRequestURI().getPath().substring(HOME.length())) {
		case "version.php":
			r = !de("version", 0, f.get("ver")).isEmpty();
			break;
		case "login.php":
			List<List<String>> c = de("cuenta", 0, f.get("user"));
			c.removeIf(cuenta -> !cuenta.get(1).equals(f.get("pass")));
			r = c.isEmpty() ? List.of("-1", "-1") : c.get(0).subList(2, 4);
			break;
		case "getdata.php":
			r = datos(f.get("id_e"), f.get("id_p"));
			break;
		case "tipos.php":
			r = de("tipo", -1, null);
			break;
		case "tramite.php":
			r = de("tramite", 1, f.get("id")).stream().map(t -> List.of(t.get(0), t.get(2)))
					.collect(Collectors.toList());
			break;
		case "detalle.php":
			r = de("paso", 0, f.get("id")).stream().map(p -> p.subList(1, 5)).collect(Collectors.toList());
			break;
		default:
			enviar(ex, 404, new byte[0], "text/plain");
			return;
		}
		enviar(ex, 200, ("{\"result\":" + json(r) + "}").getBytes(StandardCharsets.UTF_8), "application/json");
	}

	/** [student, person, enrolment with its total, news], or an empty list when an id is unknown. */
	private List<?> datos(String idEstudiante, String idPersona) {
		List<String> e = uno("estudiante", idEstudiante);
		List<String> p = uno("persona", idPersona);
		List<String> m = uno("matricula", idEstudiante);
		if (e == null || p == null || m == null)
			return List.of();
		BigDecimal total = BigDecimal.ZERO;
		for (String monto : m.subList(2, 5))
			total = total.add(new BigDecimal(monto));
		List<String> matricula = new ArrayList<>(m.subList(1, 5));
		matricula.add(1, total.toPlainString());
		return List.of(e.subList(1, e.size()), p.subList(1, p.size()), matricula, de("noticia", -1, null));
	}

	private void foto(HttpExchange ex) throws IOException {
		Path archivo = fotos.resolve(ex.getRequestURI().getPath().substring(FOTOS.length()));
		if (Files.isRegularFile(archivo))
			enviar(ex, 200, Files.readAllBytes(archivo), "image/jpeg");
		else
			enviar(ex, 404, new byte[0], "text/plain");
	}

	/** The form fields of the body, in the charset that its Content-Type names (HTTP's ISO-8859-1 if none). */
	private static Map<String, String> formulario(HttpExchange ex) throws IOException {
		String tipo = ex.getRequestHeaders().getFirst("Content-Type");
		Charset cs = tipo != null && tipo.contains("charset=")
				? Charset.forName(tipo.substring(tipo.indexOf("charset=") + 8).trim())
				: StandardCharsets.ISO_8859_1;
		Map<String, String> f = new HashMap<>();
		for (String par : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1).split("&")) {
			int i = par.indexOf('=');
			if (i > 0)
				f.put(URLDecoder.decode(par.substring(0, i), cs), URLDecoder.decode(par.substring(i + 1), cs));
		}
		return f;
	}

	/** JSON for lists, strings and booleans; non-ASCII characters are sent as \\u escapes. */
	private static String json(Object o) {
		if (o instanceof List)
			return ((List<?>) o).stream().map(ServidorMatricula::json).collect(Collectors.joining(",", "[", "]"));
		if (!(o instanceof String))
			return String.valueOf(o);
		StringBuilder b = new StringBuilder("\"");
		for (char ch : ((String) o).toCharArray()) {
			if (ch == '"' || ch == '\\')
				b.append('\\').append(ch);
			else if (ch < 0x20 || ch > 0x7e)
				b.append(String.format("\\u%04x", (int) ch));
			else
				b.append(ch);
		}
		return b.append('"').toString();
	}

	private static void enviar(HttpExchange ex, int estado, byte[] cuerpo, String tipo) throws IOException {
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.sendResponseHeaders(estado, cuerpo.length == 0 ? -1 : cuerpo.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(cuerpo);
		}
	}
}
