package pt.gsc.dev.erp.starter;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Corre num JVM filho dos testes e faz de utilizador: arranca o instalador com StartFrame e os argumentos
 * (ou, com o argumento "applet", um StartApplet num navegador), fecha cada dialogo que se abra
 * e escreve o titulo dos dialogos, cada mudanca do botao de estado e, ao terminar, as tentativas falhadas.
 */
@SuppressWarnings("removal")
public class Utilizador
{
	public static void main( String[] args ) throws Exception
	{
		Preferences prefs = Preferences.userNodeForPackage( Instalador.class );
		// Seeds the count from -Dtentativas (0 if absent), so a test can start at any value.
		prefs.putInt( Instalador.PREF_TENTATIVAS_FALHADAS, Integer.getInteger( "tentativas", 0 ) );
		Runtime.getRuntime().addShutdownHook( new Thread( () ->
			System.out.println( "tentativas: " + prefs.getInt( Instalador.PREF_TENTATIVAS_FALHADAS, -1 ) ) ) );
		
		if( args.length > 0 && args[0].equals("applet") )
			abreApplet();
		else
		{
			// a janela abre mesmo quando a thread do diagnostico, que mexe nos componentes fora da thread do Swing, faz o show falhar
			try { StartFrame.main( args ); }
			catch( RuntimeException e ) { e.printStackTrace(); }
		}
		
		Field campoEstado = Instalador.class.getDeclaredField("lblEstado");
		campoEstado.setAccessible( true );
		String estado = "";
		// um dialogo so se fecha na volta seguinte a aparecer, quando quem o mostrou ja espera por ele
		Set<Window> dialogosVistos = new HashSet<>();
		// Never ends by itself; the process stops when the installer exits or the test destroys
		// it.
		while( true )
		{
			for( Window janela : Window.getWindows() )
			{
				// add is false only on the second sighting, so each dialog is logged and disposed
				// once.
				if( janela instanceof JDialog && janela.isShowing() && !dialogosVistos.add( janela ) )
				{
					System.out.println( "dialogo: " + ((JDialog) janela).getTitle() );
					janela.dispose();
				}
			}
			
			// Null in applet mode, so no status lines are printed there.
			if( Instalador.startFrame != null )
			{
				// Expects the Instalador to be the first component of the content pane.
				JButton lblEstado = (JButton) campoEstado.get( Instalador.startFrame.getContentPane().getComponent(0) );
				String estadoAtual = lblEstado.getText() + " " + lblEstado.isEnabled();
				if( !estadoAtual.equals( estado ) )
					System.out.println( "estado: " + (estado = estadoAtual) );
			}
			Thread.sleep( 100 );
		}
	}
	
	// o navegador: da ao applet a pagina do instalador online e escreve cada showDocument
	private static void abreApplet() throws Exception
	{
		URL pagina = new URL( "http://instalador.example/" );
		Object navegador = Proxy.newProxyInstance( Utilizador.class.getClassLoader(),
				new Class<?>[] { AppletStub.class, AppletContext.class }, ( proxy, metodo, argumentos ) ->
		{
			switch( metodo.getName() )
			{
				// The same proxy object serves as both stub and context.
				case "getAppletContext": return proxy;
				case "getDocumentBase": return pagina;
				case "showDocument": System.out.println( "showDocument: " + argumentos[0] + " " + argumentos[1] ); return null;
				// isActive and other methods with a primitive result would fail here, because a
				// proxy returning null for a primitive throws NullPointerException.
				default: return null;
			}
		});
		
		StartApplet applet = new StartApplet();
		applet.setStub( (AppletStub) navegador );
		applet.init();
	}
}
