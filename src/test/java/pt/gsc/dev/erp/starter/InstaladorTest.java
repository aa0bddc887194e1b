/*
 * End-to-end tests for the installer that check its results from outside a child JVM. Before any
 * test, a static server process serves a temporary folder and acts as the installer's HTTP proxy.
 * Each test uses publica to write files and their manifest into that folder. It then calls corre,
 * which starts Utilizador in a child JVM with its own user.home, proxy port and failed-attempt
 * count. Assertions check the lines the child prints and the files left in the per-test home
 * folder.
 */
package pt.gsc.dev.erp.starter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Cada teste corre o instalador num JVM filho, como o utilizador (ver Utilizador), com um user.home temporario
 * e o servidor de instalacao substituto (stubs/ServidorInstalacao.java) como proxy, a servir uma pasta que o teste escreve.
 */
class InstaladorTest
{
	/**
	 * Shared by all tests; started once in arrancaServidor and destroyed in paraServidor.
	 */
	static Process servidor;
	@TempDir
	static Path pastaServidor;
	static int portaServidor;
	
	/**
	 * Per-test folder, passed to the child JVM as user.home, so every install starts from an empty
	 * home.
	 */
	@TempDir
	Path casa;
	int portaProxy = portaServidor;
	/**
	 * Passed as -Dtentativas; Utilizador stores it in the installer's preferences before starting.
	 */
	int tentativasFalhadas = 0;
	
	@BeforeAll
	static void arrancaServidor() throws Exception
	{
		// sem portas do ERP ativo em cfg/ports.txt, salvo no teste que as escreve
		Files.createDirectories( pastaServidor.resolve("cfg") );
		// An empty list means the installer finds no running ERP to contact.
		Files.writeString( pastaServidor.resolve("cfg/ports.txt"), "" );
		
		portaServidor = portaLivre();
		// Runs the stub as a source file with a relative path, so the working directory must be
		// the project root.
		servidor = new ProcessBuilder( java(), "stubs/ServidorInstalacao.java", pastaServidor.toString(), "" + portaServidor )
				.redirectErrorStream( true ).start();
		BufferedReader saida = new BufferedReader( new InputStreamReader( servidor.getInputStream() ) );
		// espera que o servidor esteja a servir
		saida.readLine();
		// Drains the rest of the output, so the pipe never fills and blocks the server, which
		// prints a line per request.
		new Thread( () -> { try { saida.transferTo( Writer.nullWriter() ); } catch( IOException e ){} } ).start();
	}
	
	@AfterAll
	static void paraServidor()
	{
		servidor.destroy();
	}
	
	@Test
	void instalacaoNovaCopiaOsFicheirosCriaOAtalhoEFechaOErpAtivo() throws Exception
	{
		// The test expects the shortcut in this folder.
		Files.createDirectory( casa.resolve("Desktop") );
		// erp.ini, Thumbs.db and ../fora.txt are in the manifest, but the assertions below expect
		// none of them to be installed.
		publica( "app", 1000, "versao.txt", "2.0\n", "lib/dados.txt", "dados", "erp.ini", "x=1", "Thumbs.db", "x", "../fora.txt", "fora" );
		
		// A listening socket stands in for a running ERP; its port is written to ports.txt.
		try( ServerSocket erpAtivo = new ServerSocket( 0 ) )
		{
			Files.writeString( pastaServidor.resolve("cfg/ports.txt"), erpAtivo.getLocalPort() + "\n" );
			// Accepts one connection and reads until the installer closes it.
			CompletableFuture<byte[]> comandos = CompletableFuture.supplyAsync( () ->
			{
				try( Socket ligacao = erpAtivo.accept() ) { return ligacao.getInputStream().readAllBytes(); }
				catch( IOException e ) { throw new UncheckedIOException( e ); }
			});
			
			String saida = corre( null );
			
			// The installer must send exactly the bytes 2 and 9, and close the connection within
			// 10 seconds.
			assertArrayEquals( new byte[] { 2, 9 }, comandos.get( 10, TimeUnit.SECONDS ) );
			assertFalse( saida.contains("dialogo:"), saida );
		}
		
		Path erp = casa.resolve("ERP-GSC");
		assertEquals( "2.0\n", Files.readString( erp.resolve("versao.txt") ) );
		assertEquals( "dados", Files.readString( erp.resolve("lib/dados.txt") ) );
		assertFalse( Files.exists( erp.resolve("erp.ini") ) );
		assertFalse( Files.exists( erp.resolve("Thumbs.db") ) );
		assertFalse( Files.exists( casa.resolve("fora.txt") ) );
		assertTrue( Files.readString( casa.resolve("Desktop/ERP-GSC.desktop") ).contains( "Exec=java -jar " + erp + "/ERP-GSC.jar" ) );
	}
	
	@Test
	void atualizacaoCopiaSoOsFicheirosAntigosOuComOutroTamanhoEApagaOsQueSairamDoManifesto() throws Exception
	{
		Path erp = casa.resolve("ERP-GSC");
		// Each file name is followed by its content. The manifest below gives date 2000 and size
		// 4, and local files are newer than that. igual.txt matches in size and is newer, so it
		// stays. antigo.txt gets date 1000, so it is replaced. menor.txt (1 byte) and maior.txt
		// (17 bytes) are replaced because of their size.
		escreve( erp, "igual.txt", "velh", "antigo.txt", "velh", "menor.txt", "x", "maior.txt", "17 bytes: abcdefg",
				"obsoleto.txt", "x", "perm/dados.txt", "x", "rollback/versao.txt", "x" );
		Files.setLastModifiedTime( erp.resolve("antigo.txt"), FileTime.fromMillis( 1000 ) );
		publica( "app", 2000, "versao.txt", "2.0\n", "igual.txt", "novo", "antigo.txt", "novo", "menor.txt", "novo", "maior.txt", "novo" );
		
		corre( null );
		
		assertEquals( "velh", Files.readString( erp.resolve("igual.txt") ) );
		assertEquals( "novo", Files.readString( erp.resolve("antigo.txt") ) );
		assertEquals( "novo", Files.readString( erp.resolve("menor.txt") ) );
		assertEquals( "novo", Files.readString( erp.resolve("maior.txt") ) );
		// Not in the manifest, so it is deleted; the perm and rollback subfolders are kept.
		assertFalse( Files.exists( erp.resolve("obsoleto.txt") ) );
		assertTrue( Files.exists( erp.resolve("perm/dados.txt") ) );
		assertTrue( Files.exists( erp.resolve("rollback/versao.txt") ) );
		
		// sem manifesto no servidor nao apaga nada
		Files.delete( pastaServidor.resolve("app/manifest.txt") );
		// Without a manifest the installer shows an access failure and deletes nothing.
		String saida = corre( null );
		assertTrue( saida.contains("dialogo: Falha de acesso"), saida );
		assertTrue( Files.exists( erp.resolve("igual.txt") ) );
	}
	
	@Test
	void rollbackInstalaAVersaoAnterior() throws Exception
	{
		publica( "app", 1000, "versao.txt", "2.0\n" );
		publica( "rollback", 1000, "versao.txt", "1.9\n" );
		
		// The "rollback" argument reaches StartFrame and selects the rollback folder on the
		// server.
		corre( null, "rollback" );
		
		assertEquals( "1.9\n", Files.readString( casa.resolve("ERP-GSC/versao.txt") ) );
	}
	
	@Test
	void instalacaoFalhadaContaAsTentativasEVoltaA0NoLimite() throws Exception
	{
		// o local de instalacao existe e nao eh um diretorio
		Files.writeString( casa.resolve("ERP-GSC"), "" );
		publica( "app", 1000, "versao.txt", "2.0\n" );
		
		String saida = corre( null );
		assertTrue( saida.contains("dialogo: Erro na localização do ERP-GSC"), saida );
		// The counter started at 0 and this failure adds one.
		assertTrue( saida.contains("tentativas: 1"), saida );
		
		// At the limit, the installer shows Timeout and resets the counter to 0.
		tentativasFalhadas = Instalador.MAX_TENTATIVAS_FALHADAS;
		saida = corre( null );
		assertTrue( saida.contains("dialogo: Timeout"), saida );
		assertTrue( saida.contains("tentativas: 0"), saida );
	}
	
	@Test
	void ficheiroQueOServidorNaoDaTerminaComErrosEPermiteTentarDeNovo() throws Exception
	{
		publica( "app", 1000, "versao.txt", "2.0\n", "falta.txt", "x" );
		// The manifest still lists falta.txt, but the server now answers 404 for it.
		Files.delete( pastaServidor.resolve("app/falta.txt") );
		
		// Utilizador prints the button text followed by isEnabled, so "true" waits until the retry
		// button is enabled.
		String saida = corre( "tentar novamente. true" );
		
		assertTrue( saida.contains("dialogo: Instalação terminada"), saida );
		assertTrue( saida.contains("estado: <html>Instalação terminada com erros.<br><br>Clique aqui para tentar novamente. true"), saida );
	}
	
	@Test
	void servidorInalcancavelPedeNovoDiagnostico() throws Exception
	{
		// A port that was just freed, so the proxy connection fails.
		portaProxy = portaLivre();
		
		String saida = corre( "voltar a tentar. true" );
		
		assertTrue( saida.contains("estado: <html>Não foi possível contactar com o servidor de instalação do ERP-GSC.<br><br>Clique aqui para voltar a tentar. true"), saida );
	}
	
	@Test
	void appletRecarregaAPaginaDepoisDeUmaFalha() throws Exception
	{
		Files.writeString( casa.resolve("ERP-GSC"), "" );
		publica( "app", 1000, "versao.txt", "2.0\n" );
		
		// In applet mode the program keeps running, so it waits for the reload request.
		String saida = corre( "_self", "applet" );
		
		assertTrue( saida.contains("dialogo: Erro na localização do ERP-GSC"), saida );
		assertTrue( saida.contains("showDocument: http://instalador.example/ _self"), saida );
	}
	
	// corre o programa ate terminar (ou ate escrever o texto ate) e devolve o que escreveu
	String corre( String ate, String... args ) throws Exception
	{
		// Output goes to a file so it can be read while the child is still running.
		Path saida = Files.createTempFile( pastaServidor, "saida", ".txt" );
		// The classes come from the Maven build folders, so both must be compiled first.
		List<String> comando = new ArrayList<>( List.of( java(), "-cp", "target/classes" + File.pathSeparator + "target/test-classes",
				"-Duser.home=" + casa, "-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=" + portaProxy,
				"-Dtentativas=" + tentativasFalhadas, "-Dsun.stdout.encoding=UTF-8", Utilizador.class.getName() ) );
		comando.addAll( List.of( args ) );
		Process programa = new ProcessBuilder( comando ).redirectErrorStream( true ).redirectOutput( saida.toFile() ).start();
		
		long limite = System.currentTimeMillis() + 60000;
		String texto = "";
		// Polls every 200 ms, for at most 60 seconds, until the program exits or the expected text
		// appears.
		while( programa.isAlive() && (ate == null || !texto.contains( ate )) && System.currentTimeMillis() < limite )
		{
			Thread.sleep( 200 );
			texto = new String( Files.readAllBytes( saida ), StandardCharsets.UTF_8 );
		}
		// Without ate the program must exit by itself. With ate it may still be running, because
		// Utilizador loops forever.
		assertTrue( ate != null || !programa.isAlive(), "o programa nao terminou:\n" + texto );
		programa.destroy();
		// Reading again after waitFor picks up anything written after the last poll.
		programa.waitFor();
		return new String( Files.readAllBytes( saida ), StandardCharsets.UTF_8 );
	}
	
	// escreve na pasta do servidor (app ou rollback) os ficheiros, com os conteudos que se seguem a cada nome, e o seu manifesto
	static void publica( String pasta, long ultimaAlteracao, String... ficheiros ) throws IOException
	{
		String manifesto = "";
		for( int i = 0; i < ficheiros.length; i += 2 )
			manifesto += ficheiros[i] + "|" + ficheiros[i + 1].length() + "|" + ultimaAlteracao + "\n";
		// Arguments come in pairs of relative path and content.
		escreve( pastaServidor.resolve( pasta ), ficheiros );
		escreve( pastaServidor.resolve( pasta ), "manifest.txt", manifesto );
	}
	
	static void escreve( Path pasta, String... ficheiros ) throws IOException
	{
		for( int i = 0; i < ficheiros.length; i += 2 )
		{
			Path ficheiro = pasta.resolve( ficheiros[i] );
			Files.createDirectories( ficheiro.getParent() );
			Files.writeString( ficheiro, ficheiros[i + 1] );
		}
	}
	
	static int portaLivre() throws IOException
	{
		// Port 0 lets the system choose a free port. The socket is closed before returning, so the
		// caller can bind that port.
		try( ServerSocket socket = new ServerSocket( 0 ) ) { return socket.getLocalPort(); }
	}
	
	static String java()
	{
		// Uses the same Java installation as the test JVM.
		return Path.of( System.getProperty("java.home"), "bin", "java" ).toString();
	}
}
