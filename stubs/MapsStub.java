/*
 * Stand-in for the two Google Maps web services the project calls, which can't be reached here.
 * Run from the project root: java stubs/MapsStub.java PORT (serves on loopback only, prints each request line).
 * - Geocoding (/maps/api/geocode/json, also in the proxy form http://maps.googleapis.com/...):
 *   looks the address up in stubs/places.csv; a place matches when every word of the query is in
 *   its address, ignoring case and accents; a "lat,lng" query gives one result at that point.
 * - Static map (/maps/api/staticmap): a plain stand-in, not a renderer: a light image of the
 *   size=WxH asked for, in the format asked for, with the zoom written on it.
 * A plain ServerSocket, because com.sun.net.httpserver refuses the raw '|' of marker URLs.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class MapsStub {
	private static final Pattern PLACE = Pattern.compile("\"(.*)\",(.*),(.*)");
	private static final Pattern POINT = Pattern.compile("(-?\\d+(?:\\.\\d+)?),(-?\\d+(?:\\.\\d+)?)");
	private static final Pattern SIZE = Pattern.compile("([1-9]\\d*)x([1-9]\\d*)");
	private static List<String[]> places = new ArrayList<String[]>();

	public static void main( String args[]) throws Exception{
		for( String line: Files.readAllLines(Path.of("stubs", "places.csv"), StandardCharsets.UTF_8)){
			Matcher m = PLACE.matcher(line.trim());
			if( m.matches()) places.add(new String[]{m.group(1), m.group(2), m.group(3)});
		}
		try( ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress())){
			System.out.println("MapsStub escuchando en el puerto "+server.getLocalPort());
			while( true) try( Socket s = server.accept()){ serve(s);}catch( Exception e){e.printStackTrace();}
		}
	}

	private static void serve( Socket s) throws Exception{
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
		String request = in.readLine();
		if( request == null) return;
		for( String h = in.readLine(); h != null && !h.isEmpty(); h = in.readLine());
		System.out.println(request);
		String target = request.split(" ")[1].replaceFirst("^https?://[^/]*", "");
		String path = target.split("\\?")[0];
		Map<String, String> query = new HashMap<String, String>();
		if( target.contains("?")) for( String pair: target.substring(target.indexOf('?')+1).split("&")){
			String kv[] = pair.split("=", 2);
			if( kv.length == 2) query.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		OutputStream out = s.getOutputStream();
		if( path.equals("/maps/api/geocode/json")) respond(out, 200, "application/json; charset=UTF-8", geocode(query.getOrDefault("address", "")).getBytes(StandardCharsets.UTF_8));
		else if( path.equals("/maps/api/staticmap")) image(out, query);
		else respond(out, 404, "text/plain", "no encontrado".getBytes());
	}

	private static String geocode( String address){
		List<String[]> found = new ArrayList<String[]>();
		List<String> asked = words(address);
		Matcher point = POINT.matcher(address.replace(" ", ""));
		if( point.matches()) found.add(new String[]{point.group(1)+","+point.group(2), point.group(1), point.group(2)});
		else for( String place[]: places) if( words(place[0]).containsAll(asked)) found.add(place);
		StringBuilder json = new StringBuilder("{\"status\":\""+(found.isEmpty()? "ZERO_RESULTS": "OK")+"\",\"results\":[");
		for( int i = 0; i < found.size(); i++) json.append(i == 0? "": ",").append("{\"formatted_address\":\"").append(found.get(i)[0])
				.append("\",\"geometry\":{\"location\":{\"lat\":").append(found.get(i)[1]).append(",\"lng\":").append(found.get(i)[2]).append("}}}");
		return json.append("]}").toString();
	}

	private static List<String> words( String text){
		String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
		return Arrays.asList(plain.trim().split("[\\s+,]+"));
	}

	private static void image( OutputStream out, Map<String, String> query) throws Exception{
		Matcher size = SIZE.matcher(query.getOrDefault("size", ""));
		String format = query.getOrDefault("format", "png");
		if( !size.matches()){
			respond(out, 400, "text/plain", "size invalido".getBytes());
			return;
		}
		BufferedImage bi = new BufferedImage(Integer.parseInt(size.group(1)), Integer.parseInt(size.group(2)), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bi.createGraphics();
		g.setColor(new Color(0xEEF2E6));
		g.fillRect(0, 0, bi.getWidth(), bi.getHeight());
		g.setColor(Color.DARK_GRAY);
		g.drawString("zoom "+query.getOrDefault("zoom", "auto"), 10, 20);
		g.dispose();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if( ImageIO.write(bi, format, body)) respond(out, 200, "image/"+format, body.toByteArray());
		else respond(out, 400, "text/plain", "formato invalido".getBytes());
	}

	private static void respond( OutputStream out, int code, String type, byte body[]) throws Exception{
		out.write(("HTTP/1.1 "+code+" "+(code == 200? "OK": "Error")+"\r\nContent-Type: "+type+"\r\nContent-Length: "+body.length
				+"\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}
}
