/*
 * Opens the Ventana window, reads its private static StaticMap by reflection, and checks that a
 * left click zooms from 15 to 16, keeps the 600x600 size and Bogota center, empties the markers
 * and swaps the label's icon.
 */
package SolreLor;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import javax.swing.Icon;
import javax.swing.JLabel;

import org.junit.Test;

/** Needs a display: run under xvfb-run where there is none. */
public class VentanaTest extends StubTest {
	@Test
	public void leftClickZoomsInAndDropsTheMarker() throws Exception{
		Ventana v = new Ventana();
		Field field = Ventana.class.getDeclaredField("sm");
		field.setAccessible(true);
		// The field is static, so it is read with a null instance.
		StaticMap sm = (StaticMap) field.get(null);
		assertTrue(sm.getURL().contains("&zoom=15&size=600x600&center=4.6033054,-74.06317229999999&markers=4.6033054,-74.06317229999999&"));
		JLabel lab = (JLabel) v.getContentPane().getComponent(0);
		Icon before = lab.getIcon();
		// A single left-button click at (10, 10) on the map label.
		lab.dispatchEvent(new MouseEvent(lab, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, false, MouseEvent.BUTTON1));
		assertTrue(sm.getURL().contains("&zoom=16&size=600x600&center=4.6033054,-74.06317229999999&markers=&"));
		assertNotSame(before, lab.getIcon());
		v.dispose();
	}
}
