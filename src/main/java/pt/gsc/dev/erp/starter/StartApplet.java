package pt.gsc.dev.erp.starter;

/**
 * Arranque do instalador como applet, a partir do instalador online.
 */
public class StartApplet extends javax.swing.JApplet
{
	@Override
	public void init()
	{
		// Set before the Instalador is built, so it is there whenever the Instalador is.
		Instalador.startApplet = this;
		
		add( new Instalador(true) );
	}
}
