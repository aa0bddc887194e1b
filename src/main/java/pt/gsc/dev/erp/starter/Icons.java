package pt.gsc.dev.erp.starter;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Icones do estado e do diagnostico do instalador (imagens em branco, em icons/).
 */
public class Icons
{
	/**
	 * The four labels are built per Icons instance, so each instance loads the icons again.
	 */
	JLabel lblHourglass = new JLabel( carregaIcone("hourglass.xbm") );
	JLabel lblCerto = new JLabel( carregaIcone("certo.xbm") );
	JLabel lblErrado = new JLabel( carregaIcone("errado.xbm") );
	JLabel lblLampada = new JLabel( carregaIcone("lampada.xbm") );
	
	/**
	 * Looked up next to this class in its package; a missing file makes getResource give null and
	 * the ImageIcon constructor fail.
	 */
	private static ImageIcon carregaIcone( String nome )
	{
		return new ImageIcon( Icons.class.getResource("icons/" + nome) );
	}
}
