// Stand-in for the image server app.weatherimages.example, which can't be reached here. It answers
// GET /Image/{satvis|satir}/{europa|afrika}/{country}?teller=N&w=W&h=H with a PNG of W x H pixels
// drawn from the request, and anything else with 404. stubs/hosts points the host at 127.0.0.1.
package example.weatherimages;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Beeldserver {
	private static final Pattern PAD = Pattern.compile("/Image/(satvis|satir)/(europa|afrika)/([a-z]+)");
	private static final Pattern VRAAG = Pattern.compile("teller=(-?\\d+)&w=([1-9]\\d*)&h=([1-9]\\d*)");

	// Each request's path and query, in the order they came in.
	public final List<String> verzoeken = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer server;

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this::beantwoord);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void beantwoord(HttpExchange verzoek) throws IOException {
		String pad = verzoek.getRequestURI().getPath();
		String vraag = verzoek.getRequestURI().getRawQuery();
		verzoeken.add(verzoek.getRequestURI().toString());
		Matcher p = PAD.matcher(pad);
		Matcher v = VRAAG.matcher(vraag == null ? "" : vraag);
		byte[] antwoord;
		int status = 200;
		if ("GET".equals(verzoek.getRequestMethod()) && p.matches() && v.matches()) {
			antwoord = teken(p.group(1), p.group(2), p.group(3), v.group(1), Integer.parseInt(v.group(2)), Integer.parseInt(v.group(3)));
			verzoek.getResponseHeaders().set("Content-Type", "image/png");
		} else {
			status = 404;
			antwoord = "Not found".getBytes("UTF-8");
		}
		verzoek.sendResponseHeaders(status, antwoord.length);
		try (OutputStream uit = verzoek.getResponseBody()) {
			uit.write(antwoord);
		}
	}

	// Visible images are light, infrared ones dark; each carries its region, country and teller.
	private static byte[] teken(String irofvis, String region, String country, String teller, int breedte, int hoogte) throws IOException {
		BufferedImage beeld = new BufferedImage(breedte, hoogte, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = beeld.createGraphics();
		boolean infrarood = "satir".equals(irofvis);
		g.setColor(infrarood ? new Color(40, 40, 40) : new Color(90, 150, 220));
		g.fillRect(0, 0, breedte, hoogte);
		g.setColor(infrarood ? Color.LIGHT_GRAY : Color.WHITE);
		g.fillOval(breedte / 4, hoogte / 4, breedte / 2, hoogte / 3);
		g.setColor(infrarood ? Color.YELLOW : Color.BLACK);
		g.drawString(irofvis + " " + region + "/" + country + " teller=" + teller, 5, 15);
		g.dispose();
		ByteArrayOutputStream uit = new ByteArrayOutputStream();
		ImageIO.write(beeld, "png", uit);
		return uit.toByteArray();
	}
}
