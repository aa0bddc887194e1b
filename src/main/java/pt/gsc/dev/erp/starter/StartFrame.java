package pt.gsc.dev.erp.starter;

/**
 * Arranque do instalador como programa de desktop.
 * Com o argumento "rollback" instala a versao anterior.
 */
public class StartFrame extends javax.swing.JFrame
{
	public static void main( String[] args )
	{
		// Only an exact "rollback" as the first argument counts; any other or no argument gives a
		// normal installation.
		boolean rollback = args.length > 0 && args[0].equals("rollback");
		
		StartFrame frame = new StartFrame();
		// Set before the Instalador is built, as StartApplet does for startApplet.
		Instalador.startFrame = frame;
		
		frame.setTitle("Instalador do ERP-GSC");
		frame.setDefaultCloseOperation( EXIT_ON_CLOSE );
		frame.add( new Instalador( true, rollback ) );
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
