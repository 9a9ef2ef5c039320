/*
 * Swing demo that geocodes "Bogota", centres a 600x600 static map on the first result with a
 * marker there, and shows the image in a label. A left click zooms in and any other button zooms
 * out. Each click then removes a fixed coordinate from the default marker, reloads the map and
 * swaps the icon.
 */
package SolreLor;

import com.google.code.geocoder.model.GeocoderResult;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class Ventana extends JFrame{
	private static StaticMap sm;
	private JLabel lab;
	
	public Ventana() throws Exception {
		// get(0) throws when the geocoder returns no results.
		GeocoderResult result = Maps.getLocation("Bogota").get(0);
		System.out.println(result.getFormattedAddress());
		
		sm = new StaticMap( StaticMap.NOT_ESPECIFIED, 600, 600, String.format("%s,%s", result.getGeometry().getLocation().getLat(),result.getGeometry().getLocation().getLng()));
		sm.addLocation(String.format("%s,%s", result.getGeometry().getLocation().getLat(),result.getGeometry().getLocation().getLng()));
		// addLocation changes only the marker, so refresh is needed to rebuild the URL and reload
		// the image.
		sm.refresh();
		setSize(600, 600);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		lab = new JLabel();
		lab.setIcon(new ImageIcon(sm.getImage()));
		lab.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				try{
					if( e.getButton() == MouseEvent.BUTTON1) sm.zoomIn();
					else sm.zoomOut();
					sm.removeLocation("4.6033054,-74.06317229999999");
					sm.refresh();
					lab.setIcon(new ImageIcon(sm.getImage()));
					Ventana.this.revalidate();
					Ventana.this.repaint();
				}catch( Exception e1){e1.printStackTrace();}
			};
		});
		add(lab);
	}
	
	public static void main( String args[]) {
		try{
			Ventana v = new Ventana();
			v.setVisible(true);
		}catch( Exception e){e.printStackTrace();}
	}
}
