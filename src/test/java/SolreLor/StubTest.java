package SolreLor;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;

import org.junit.BeforeClass;

/**
 * Starts the stand-in stubs/MapsStub.java once for all the tests and points the code at it with
 * the same three settings as stubs/ventana.sh. Its request lines go to target/maps-stub.log.
 */
public abstract class StubTest {
	private static Process stub;

	@BeforeClass
	public static void startStub() throws Exception{
		if( stub != null) return;
		int port;
		try( ServerSocket s = new ServerSocket(0)){ port = s.getLocalPort();}
		stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "stubs/MapsStub.java", ""+port)
				.redirectErrorStream(true).redirectOutput(new File("target/maps-stub.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
		while( true) try( Socket s = new Socket("localhost", port)){ break;}catch( Exception e){ Thread.sleep(100);}
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", ""+port);
		System.setProperty("staticmap.url", "http://localhost:"+port+"/maps/api/staticmap?");
	}
}
