package pt.gsc.dev.erp.starter;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Icones do estado e do diagnostico do instalador (imagens em branco, em icons/).
 */
public class Icons
{
	JLabel lblHourglass = new JLabel( carregaIcone("hourglass.png") );
	JLabel lblCerto = new JLabel( carregaIcone("certo.png") );
	JLabel lblErrado = new JLabel( carregaIcone("errado.png") );
	JLabel lblLampada = new JLabel( carregaIcone("lampada.png") );
	
	private static ImageIcon carregaIcone( String nome )
	{
		return new ImageIcon( Icons.class.getResource("icons/" + nome) );
	}
}
