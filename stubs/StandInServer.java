// Stand-in for the market-data server, which can't be had here; not part of the library.
// Run: java stubs/StandInServer.java PORT
// Listens on 127.0.0.1 at PORT, serves each client that connects, and answers each request
// it reads with one message: a 4-byte big-endian length (as OTUtil.byteArrayToInt reads it),
// then the request's own bytes.
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class StandInServer {

  public static void main(String[] args) throws IOException {
    ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50,
        InetAddress.getByName("127.0.0.1"));
    System.out.println("StandInServer>> listening on 127.0.0.1:" + server.getLocalPort());
    while (true) {
      Socket client = server.accept();
      new Thread(() -> serve(client)).start();
    }
  }

  private static void serve(Socket client) {
    try (Socket socket = client) {
      InputStream in = socket.getInputStream();
      DataOutputStream out = new DataOutputStream(socket.getOutputStream());
      byte[] request = new byte[8192];
      int length;
      while ((length = in.read(request)) != -1) {
        out.writeInt(length);
        out.write(request, 0, length);
        out.flush();
      }
    }
    catch (IOException ioe) {
      System.out.println("StandInServer>> IOException : " + ioe.getMessage());
    }
  }

}
