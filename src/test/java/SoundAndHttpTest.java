/*
 * HttpConnectionHandler.postViaHttpConnection is tested against a local HTTP server on a free
 * port. The server records the method, the raw query and the body of each request and answers with
 * a fixed UTF-8 reply. Two tests use a bare ServerSocket instead, to make the connection fail or
 * to answer with an error. A final test checks that the sound stays off on the emulator.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class SoundAndHttpTest {

    /**
     * The reply includes a non-ASCII letter, so comparing the whole string checks that the bytes
     * are decoded as UTF-8.
     */
    static final String REPLY = "score=1200\nrank=7\nname=Zoë\n";
    HttpServer server;
    String method, query, body;

    @Before
    public void startServer() throws Exception {
        Game.start();
        // The property is set before each test, after the MIDlet has already started.
        System.setProperty("microedition.platform", "Nokia6300");
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/score", exchange -> {
            method = exchange.getRequestMethod();
            // getRawQuery is null for a request with no query, which the POST test relies on.
            query = exchange.getRequestURI().getRawQuery();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            for (int ch; (ch = in.read()) != -1; ) {
                data.write(ch);
            }
            body = data.toString("UTF-8");
            byte[] reply = REPLY.getBytes("UTF-8");
            // The length is that of the encoded bytes, not the character count of REPLY.
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/score";
    }

    @Test
    public void getCarriesTheParametersInTheQuery() {
        String reply = HttpConnectionHandler.postViaHttpConnection(url(), new String[]{"name=hero", "score=1200"}, HttpConnectionHandler.HTTP_GET);
        assertEquals(REPLY, reply);
        assertEquals("GET", method);
        assertEquals("name=hero&score=1200", query);
        // A GET puts the parameters, joined by '&', in the query and sends an empty body.
        assertEquals("", body);
    }

    @Test
    public void postCarriesTheParametersInTheFormBody() {
        String reply = HttpConnectionHandler.postViaHttpConnection(url(), new String[]{"name=hero", "score=1200"}, HttpConnectionHandler.HTTP_POST);
        assertEquals(REPLY, reply);
        assertEquals("POST", method);
        // A POST sends the same joined parameters as its body and no query.
        assertNull(query);
        assertEquals("name=hero&score=1200", body);
    }

    @Test
    public void aRefusedConnectionAnswersMinusOne() throws Exception {
        // The port is bound and then released at once, so nothing listens on it and the call fails
        // to connect.
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();
        assertEquals("-1", HttpConnectionHandler.postViaHttpConnection("http://127.0.0.1:" + port + "/score", new String[]{"a=1"}, HttpConnectionHandler.HTTP_GET));
    }

    @Test
    public void anErrorStatusAnswersMinusOneAndTheConnectionIsClosed() throws Exception {
        ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        String[] reply = new String[1];
        // The call runs on its own thread, because this thread must accept the connection and
        // answer it.
        Thread call = new Thread(() -> reply[0] = HttpConnectionHandler.postViaHttpConnection("http://127.0.0.1:" + socket.getLocalPort() + "/score", new String[]{"a=1"}, HttpConnectionHandler.HTTP_GET));
        call.start();
        java.net.Socket client = socket.accept();
        client.setSoTimeout(5000);
        InputStream in = client.getInputStream();
        String request = "";
        // The request is read up to the blank line that ends the headers, since a GET here has no
        // body.
        while (!request.endsWith("\r\n\r\n")) {
            request += (char) in.read();
        }
        client.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 2\r\n\r\nno".getBytes("UTF-8"));
        // The next read returns -1, which shows the handler closed the connection after the 404.
        assertEquals(-1, in.read());
        call.join();
        assertEquals("-1", reply[0]);
        client.close();
        socket.close();
    }

    @Test
    public void onThisEmulatorTheSoundIsOffAndPlayingDoesNothing() {
        MyCanvas canvas = Game.start();
        // soundOn stays false and every player slot stays null, even after playSound is called for
        // each sound name.
        assertFalse(MyCanvas.soundOn);
        for (int i = 0; i < MySound.soundName.length; i++) {
            assertNull(canvas.sound.playerArr[i]);
            canvas.playSound(i);
        }
        assertFalse(MyCanvas.soundOn);
    }
}
