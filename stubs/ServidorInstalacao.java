/*
 * Substituto do servidor de instalacao do ERP-GSC (http://instalador.example/), que nao se pode ter aqui:
 * um servidor de ficheiros estaticos em 127.0.0.1, para o instalador usar como proxy HTTP.
 * Responde a GET com o ficheiro do caminho pedido dentro de PASTA (tambem quando o pedido traz o URL inteiro,
 * como um proxy o recebe), com o seu tamanho em Content-Length; 404 se nao existe ou sai de PASTA.
 *
 * Uso: java stubs/ServidorInstalacao.java PASTA PORTA
 *      java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORTA -jar target/instalador.jar
 */
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class ServidorInstalacao
{
	public static void main( String[] args ) throws Exception
	{
		Path pasta = Path.of( args[0] ).toAbsolutePath().normalize();
		
		HttpServer servidor = HttpServer.create( new InetSocketAddress( "127.0.0.1", Integer.parseInt( args[1] ) ), 0 );
		servidor.createContext( "/", troca ->
		{
			Path ficheiro = pasta.resolve( "." + troca.getRequestURI().getPath() ).normalize();
			
			if( ficheiro.startsWith( pasta ) && Files.isRegularFile( ficheiro ) )
			{
				byte[] conteudo = Files.readAllBytes( ficheiro );
				// 0 pediria uma resposta por blocos, sem Content-Length
				troca.sendResponseHeaders( 200, conteudo.length > 0 ? conteudo.length : -1 );
				troca.getResponseBody().write( conteudo );
			}
			else
			{
				troca.sendResponseHeaders( 404, -1 );
			}
			
			System.out.println( troca.getResponseCode() + " " + troca.getRequestURI() );
			troca.close();
		});
		servidor.start();
		
		System.out.println( "A servir " + pasta + " em 127.0.0.1:" + args[1] );
	}
}
