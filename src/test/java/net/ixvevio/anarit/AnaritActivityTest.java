/*
 * Drives AnaritActivity under Robolectric the way a user would: pressing keypad buttons, typing
 * problems, picking menu options, and checking the texts, visibilities, toasts and dialogs that
 * result. Arranca builds and starts a fresh activity before every test, so the only shared state
 * is Controlador and Actividad. Views are looked up by resource name through Vista, and keypad
 * keys are named "n" plus their number. Mode changes go through the real preferences screen
 * started from the config option. Recalcula replays the listed operations to check that they
 * really reach the value shown.
 */
package net.ixvevio.anarit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Each job of the app, run from AnaritActivity as a user runs it, with the real resources and the
 * real libanarit.
 */
@RunWith(RobolectricTestRunner.class)
public class AnaritActivityTest {
	/**
	 * Kept so tests can pause, resume or recreate the activity; after a recreate, Actividad must
	 * be fetched again because the controller then holds a new instance.
	 */
	ActivityController<AnaritActivity> Controlador;
	AnaritActivity Actividad;

	@Before
	public void Arranca() {
		Controlador = Robolectric.buildActivity(AnaritActivity.class).setup();
		Actividad = Controlador.get();
	}

	/**
	 * Returns null when the layout now shown has no view of that name, which the tests use to tell
	 * normal mode from expert mode.
	 */
	TextView Vista(String Nombre) {
		return (TextView) Actividad.findViewById(Actividad.getResources().getIdentifier(Nombre,
				"id", Actividad.getPackageName()));
	}

	String Texto(String Nombre) {
		return Vista(Nombre).getText().toString();
	}

	/**
	 * Keys are separated by single spaces, so "3 7 25" clicks n3, n7 and n25 in that order.
	 */
	void Pulsa(String Teclas) {
		for (String Tecla : Teclas.split(" "))
			Vista("n" + Tecla).performClick();
	}

	/**
	 * A new menu is built on every call, and the assert also checks that onCreateOptionsMenu asks
	 * for the menu to be shown.
	 */
	Menu MenuOpciones() {
		Menu Menu = new RoboMenu(Actividad);
		assertTrue(Actividad.onCreateOptionsMenu(Menu));
		return Menu;
	}

	MenuItem Opcion(int Id) {
		return MenuOpciones().findItem(Id);
	}

	/**
	 * Picking config must start the preferences activity, whose intent is then used to build it.
	 * Idling the main looper lets queued work run, including the reaction to the new mode, before
	 * the caller checks anything.
	 */
	void CambiaModo(String Modo) {
		Actividad.onOptionsItemSelected(Opcion(R.id.config));
		Intent Config = shadowOf(Actividad).getNextStartedActivity();
		AnaritPreferences Preferencias = Robolectric.buildActivity(AnaritPreferences.class, Config)
				.setup().get();
		((ListPreference) Preferencias.findPreference("mode")).setValue(Modo);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void AnalizaExperto(String Problema) {
		((EditText) Vista("datos")).setText(Problema);
		Vista("analiza").performClick();
	}

	/** Redoes the shown operations from the data and returns the last value they give. */
	long Recalcula(String Datos) {
		// Pool of numbers still free to use: each operation takes two of them and returns its
		// result to the pool.
		List<Long> Disponibles = new ArrayList<Long>();
		for (String Dato : Datos.split(" "))
			Disponibles.add(Long.valueOf(Dato));
		// Stays -1 if no operation lines follow the header.
		long c = -1;
		String[] Lineas = Texto("operaciones").split("\n");
		// The first line is skipped and the second must be the header; operations start on the
		// third line.
		assertEquals(Actividad.getString(R.string.operaciones) + ":", Lineas[1]);
		for (int i = 2; i < Lineas.length; i++) {
			// The minus sign is the en dash '–', not a hyphen. For example, "25+50=75" splits into
			// 25, 50 and 75.
			String[] Partes = Lineas[i].split("[+×–÷=]");
			long a = Long.parseLong(Partes[0]), b = Long.parseLong(Partes[1]);
			// Because a and b are long, remove(Object) is chosen, so a value is removed rather
			// than an index; an operand that was never available fails the test.
			assertTrue(Lineas[i], Disponibles.remove(a) && Disponibles.remove(b));
			// The operator is the character just after the first operand.
			char Operador = Lineas[i].charAt(Partes[0].length());
			c = Operador == '+' ? a + b : Operador == '×' ? a * b : Operador == '–' ? a - b : a / b;
			// Every intermediate result must be positive, and any division must be exact.
			assertTrue(Lineas[i], c > 0 && (Operador != '÷' || a % b == 0));
			assertEquals(Lineas[i], Long.parseLong(Partes[2]), c);
			Disponibles.add(c);
		}
		return c;
	}

	@Test
	public void ArrancaEnModoNormalConSuMenu() {
		Intent Lanzador = Actividad.getPackageManager().getLaunchIntentForPackage(
				Actividad.getPackageName());
		assertEquals(AnaritActivity.class.getName(), Lanzador.getComponent().getClassName());
		assertNotNull(Vista("problema"));
		assertNull(Vista("datos"));
		// Six items, one for each option id the tests select.
		assertEquals(6, MenuOpciones().size());
	}

	@Test
	public void LaBotoneraSigueSusReglas() {
		// Before any number is entered, the 0 key cannot be pressed and the delete button shows no
		// label.
		assertFalse(Vista("n0").isClickable());
		assertEquals("", Texto("borrar"));
		assertFalse(Vista("borrar").isClickable());

		// After six numbers, "=>" is added. The tested keys (n10, n100) end up disabled or blank,
		// and 0 stays disabled until the target has a first digit.
		Pulsa("3 7 25 50 75 100");
		assertEquals("3 7 25 50 75 100 =>", Texto("problema"));
		assertFalse(Vista("n10").isClickable());
		assertEquals("", Texto("n100"));
		assertFalse(Vista("n0").isClickable());
		assertEquals("Borrar", Texto("borrar"));

		Pulsa("8");
		assertTrue(Vista("n0").isClickable());
		Pulsa("0 2");
		// Once the target has three digits, the digit keys are blanked and disabled, and the
		// analyse button appears.
		assertEquals("3 7 25 50 75 100 => 802", Texto("problema"));
		assertEquals("", Texto("n5"));
		assertFalse(Vista("n5").isClickable());
		assertEquals(View.VISIBLE, Vista("analiza").getVisibility());
	}

	@Test
	public void BorrarDeshaceLoUltimoYUnaPulsacionLargaTodo() {
		Pulsa("3 7 25 50 75 100 8 1");
		// Each short press undoes one step: the last target digit, then the "=>", then the last
		// number.
		Vista("borrar").performClick();
		assertEquals("3 7 25 50 75 100 => 8", Texto("problema"));
		Vista("borrar").performClick();
		assertEquals("3 7 25 50 75 100 =>", Texto("problema"));
		Vista("borrar").performClick();
		assertEquals("3 7 25 50 75", Texto("problema"));

		Vista("borrar").performLongClick();
		assertEquals("", Texto("problema"));
		assertEquals("", Texto("borrar"));
	}

	@Test
	public void AnalizaEnModoNormal() {
		Pulsa("3 7 25 50 75 100 8 1 2");
		Vista("analiza").performClick();

		assertEquals("Obtenido: 812 (exacto)", Texto("obtenido"));
		// Complejidad reads as "x/y", and x must not exceed y.
		String[] Nodos = Texto("complejidad").replace("Complejidad: ", "").split("/");
		assertTrue(Long.parseLong(Nodos[0]) <= Long.parseLong(Nodos[1]));
		assertTrue(Texto("tiempo").matches("Tiempo: \\d+ ms"));
		assertEquals(View.GONE, Vista("n1").getVisibility());
		assertEquals(View.GONE, Vista("borrar").getVisibility());
		assertEquals(View.GONE, Vista("analiza").getVisibility());
		assertEquals(View.VISIBLE, Vista("nuevo").getVisibility());
	}

	@Test
	public void NuevoDevuelveLaBotoneraLimpia() {
		Pulsa("3 7 25 50 75 100 8 1 2");
		Vista("analiza").performClick();
		Vista("nuevo").performClick();

		assertEquals("", Texto("problema"));
		assertEquals("", Texto("obtenido"));
		assertEquals("", Texto("operaciones"));
		assertEquals(View.VISIBLE, Vista("n1").getVisibility());
		assertEquals("1", Texto("n1"));
		assertEquals(View.GONE, Vista("nuevo").getVisibility());
		Pulsa("4");
		assertEquals("4", Texto("problema"));
	}

	@Test
	public void ElModoExpertoAnalizaLoEscrito() {
		CambiaModo("experto");

		AnalizaExperto("3 7 25 50 75 100 812");
		assertEquals("Obtenido: 812 (exacto)", Texto("obtenido"));
		assertEquals("3 7 25 50 75 100 812", Texto("datos"));

		// The doubled space is rejected as bad data.
		AnalizaExperto("3 7 25  50 75 100 812");
		assertEquals(Actividad.getString(R.string.datosmalos), ShadowToast.getTextOfLatestToast());

		// The toast is cleared so the next check cannot pass on the previous toast.
		ShadowToast.reset();
		// The letter l inside 8l2 makes the data invalid.
		AnalizaExperto("3 7 25 50 75 100 8l2");
		assertEquals(Actividad.getString(R.string.datosmalos), ShadowToast.getTextOfLatestToast());

		// All-zero numbers reach nothing positive, so no "(exacto)" is shown.
		AnalizaExperto("0 0 0 0 0 0 5");
		assertEquals("Obtenido: 0", Texto("obtenido"));
	}

	@Test
	public void LasOperacionesDanElObtenido() {
		CambiaModo("experto");

		AnalizaExperto("25 50 75 100 3 6 952");
		assertEquals("Obtenido: 952 (exacto)", Texto("obtenido"));
		assertEquals(952, Recalcula("25 50 75 100 3 6"));

		// With six ones, the best result is 9, for example (1+1+1)×(1+1+1), and Recalcula confirms
		// that the listed steps reach it.
		AnalizaExperto("1 1 1 1 1 1 999");
		assertEquals("Obtenido: 9", Texto("obtenido"));
		assertEquals(9, Recalcula("1 1 1 1 1 1"));
	}

	@Test
	public void ConfigCambiaDeModoYVuelve() {
		CambiaModo("experto");
		assertNotNull(Vista("datos"));
		assertNull(Vista("problema"));

		CambiaModo("normal");
		assertNotNull(Vista("problema"));
		assertNull(Vista("datos"));
	}

	@Test
	public void AyudaCargaSuPagina() throws Exception {
		Actividad.onOptionsItemSelected(Opcion(R.id.help));
		AnaritHelp Ayuda = Robolectric.buildActivity(AnaritHelp.class,
				shadowOf(Actividad).getNextStartedActivity()).setup().get();

		WebView Pagina = (WebView) Ayuda.findViewById(R.id.textoayuda);
		assertEquals("file:///android_asset/ayuda.html", shadowOf(Pagina).getLastLoadedUrl());
		// Also checks that the asset actually exists and is not empty.
		assertTrue(Ayuda.getAssets().open("ayuda.html").available() > 0);
	}

	@Test
	public void AcercaDeLicenciaYCreditosSeMuestran() {
		int[] Opciones = { R.id.about, R.id.license, R.id.credits };
		// Only the start of each message is compared, so longer texts still pass.
		String[] Textos = { "Anarit\nVersión 1.0", Actividad.getString(R.string.text_license),
				Actividad.getString(R.string.text_credits) };
		for (int i = 0; i < Opciones.length; i++) {
			Actividad.onOptionsItemSelected(Opcion(Opciones[i]));
			AlertDialog Dialogo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			assertTrue(Dialogo.isShowing());
			String Mensaje = ((TextView) Dialogo.findViewById(android.R.id.message)).getText()
					.toString();
			assertTrue(Mensaje, Mensaje.startsWith(Textos[i]));
		}
	}

	@Test
	public void SalirTerminaElProcesoConCero() {
		// A one-element array lets the anonymous manager record the exit status.
		int[] Codigo = { -1 };
		SecurityManager Anterior = System.getSecurityManager();
		// The empty checkPermission allows everything else. checkExit records the status and
		// throws, so System.exit cannot stop the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission Permiso) {
			}

			@Override
			public void checkExit(int Estado) {
				Codigo[0] = Estado;
				throw new SecurityException("salida atrapada");
			}
		});
		try {
			Actividad.onOptionsItemSelected(Opcion(R.id.quit));
			fail("System.exit no llegó");
		} catch (SecurityException Salida) {
		} finally {
			// Restored in finally so later tests do not run under this manager.
			System.setSecurityManager(Anterior);
		}
		assertEquals(0, Codigo[0]);
		// The activity must also be finishing, not only calling exit.
		assertTrue(Actividad.isFinishing());
	}

	@Test
	public void ElProblemaSobreviveAPausasYRecreaciones() {
		Pulsa("3 7 25");
		// The entered problem must survive both a pause and a full recreation, and the keypad must
		// keep working afterwards.
		Controlador.pause().resume();
		assertEquals("3 7 25", Texto("problema"));

		Controlador.recreate();
		Actividad = Controlador.get();
		assertEquals("3 7 25", Texto("problema"));
		Pulsa("50 75 100");
		assertEquals("3 7 25 50 75 100 =>", Texto("problema"));
	}
}
