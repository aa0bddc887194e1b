/*
 * Substituto do navegador que aloja o applet do instalador online (nenhum plug-in de applets corre neste JDK):
 * uma janela que da a um novo StartApplet um AppletStub, com a pagina do instalador online
 * (http://instalador.example/) como document base, e um AppletContext, e chama init() e start().
 * showDocument(url, "_self") escreve o URL e recarrega a pagina, como um navegador: um novo StartApplet na mesma janela.
 * Os outros membros do contexto nao devolvem nem fazem nada.
 *
 * Uso: java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORTA -cp target/instalador.jar stubs/NavegadorApplet.java
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import javax.swing.JFrame;

import pt.gsc.dev.erp.starter.StartApplet;

@SuppressWarnings("removal")
public class NavegadorApplet implements AppletStub, AppletContext
{
	static final String PAGINA_INSTALADOR_ONLINE = "http://instalador.example/";
	
	JFrame janela = new JFrame( PAGINA_INSTALADOR_ONLINE );
	URL pagina;
	
	public static void main( String[] args ) throws Exception
	{
		NavegadorApplet navegador = new NavegadorApplet();
		navegador.pagina = new URL( PAGINA_INSTALADOR_ONLINE );
		navegador.janela.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		navegador.carregaPagina();
	}
	
	void carregaPagina()
	{
		StartApplet applet = new StartApplet();
		applet.setStub( this );
		
		janela.getContentPane().removeAll();
		janela.add( applet );
		applet.init();
		applet.start();
		janela.pack();
		janela.setVisible( true );
	}
	
	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return pagina; }
	public URL getCodeBase() { return pagina; }
	public String getParameter( String nome ) { return null; }
	public AppletContext getAppletContext() { return this; }
	public void appletResize( int largura, int altura ) {}
	
	// AppletContext
	public void showDocument( URL url, String alvo )
	{
		System.out.println( "showDocument: " + url + " " + alvo );
		// Reloads the installer page whatever the URL and target; a browser would open the given
		// URL in the named target.
		carregaPagina();
	}
	public void showDocument( URL url ) {}
	public AudioClip getAudioClip( URL url ) { return null; }
	public Image getImage( URL url ) { return null; }
	public Applet getApplet( String nome ) { return null; }
	public Enumeration<Applet> getApplets() { return null; }
	public void showStatus( String estado ) {}
	public void setStream( String chave, InputStream stream ) {}
	public InputStream getStream( String chave ) { return null; }
	public Iterator<String> getStreamKeys() { return null; }
}
