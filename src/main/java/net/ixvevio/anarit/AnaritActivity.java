/*
 * Sends six data values and a target to the native Analiza routine, then shows the value it
 * reached, its operations, the nodes it explored and the time it took. The "mode" preference
 * chooses between two layouts. The normal layout builds the problem from buttons, driven by
 * PosicionEntrada. The expert layout takes the problem as typed text. PreparaVista rebuilds the
 * layout and fetches every view again whenever the mode may have changed. The entry state lives in
 * a Bundle that onPause writes and that onStart and onResume read back, so the entered problem
 * survives pauses and layout rebuilds.
 */
package net.ixvevio.anarit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Listens to preference changes, so a mode switch made on the settings screen rebuilds the layout
 * at once.
 */
public class AnaritActivity extends Activity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Holds the Bundle given to onCreate and is reused as the store that onPause fills and onStart
	 * and onResume read. While it is null, onStart begins with an empty problem.
	 */
	Bundle Estado;
	public static final int MODO_NORMAL = 0;
	public static final int MODO_EXPERTO = 1;
	/**
	 * Set by PreparaVista to MODO_NORMAL or MODO_EXPERTO. EscribeEstado and AnalizaJava use it to
	 * decide where the problem text comes from.
	 */
	int Modo;

	String ModoDefecto;

	// Normal.xml
	TextView TextoProblema;
	/**
	 * Filled by PreparaVistaNormal in the same order as Valor, so button i shows and inserts
	 * Valor[i].
	 */
	Button[] BotonDato;
	Button BotonBorrar;
	Button BotonNuevo;
	/**
	 * Index 0 is offered only for target digits, and indexes 10 to 14 only for the six data values
	 * (see PreparaBotonera).
	 */
	String[] Valor = new String[] { "0", "1", "2", "3", "4", "5", "6", "7",
			"8", "9", "10", "25", "50", "75", "100" };

	/**
	 * The normal-mode problem text, for example "25 3 7 1 9 100 => 812": data values separated by
	 * spaces, then " =>" after the sixth value, then the target digits.
	 */
	String PreparacionProblema;

	// Experto.xml
	EditText TextoDatos;

	/**
	 * The expert text kept while the normal layout is shown, since no EditText exists then.
	 */
	String ProblemaExperto;

	// Comunes
	Button BotonAnalisis;
	TextView TextoObtenido;
	TextView TextoOperaciones;
	TextView TextoComplejidad;
	TextView TextoTiempo;

	SharedPreferences Pref;

	Intent Config;
	Intent Help;

	AlertDialog About;
	AlertDialog License;
	AlertDialog Credits;

	/**
	 * Builds the three dialogs and the two intents once, so menu choices only show or start them.
	 */
	@Override
	public void onCreate(Bundle EstadoSalvado) {

		super.onCreate(EstadoSalvado);

		Estado = EstadoSalvado;

		BotonDato = new Button[15];

		ModoDefecto = getString(R.string.mode_default);

		Pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Unregistered in onDestroy; until then, any preference change rebuilds the view.
		Pref.registerOnSharedPreferenceChangeListener(this);

		AlertDialog.Builder Constructor = new AlertDialog.Builder(this);
		String Mensaje = "<b>" + getString(R.string.app_name) + "</b>";
		Mensaje += "<BR>" + getString(R.string.version);
		Mensaje += " " + getString(R.string.num_version);
		Mensaje += ", " + getString(R.string.fecha);
		Mensaje += "<BR>Autor Ejemplo";
		Mensaje += "<BR>http://autor.example";
		Constructor.setTitle(getString(R.string.about));
		Constructor.setMessage(Html.fromHtml(Mensaje));
		Constructor.setPositiveButton(getString(R.string.OK), null);
		About = Constructor.create();

		AlertDialog.Builder ConstructorLicencia = new AlertDialog.Builder(this);
		ConstructorLicencia.setTitle(getString(R.string.license));
		ConstructorLicencia.setMessage(getText(R.string.text_license));
		ConstructorLicencia.setPositiveButton(getString(R.string.OK), null);
		License = ConstructorLicencia.create();

		AlertDialog.Builder ConstructorCreditos = new AlertDialog.Builder(this);
		ConstructorCreditos.setTitle(getString(R.string.credits));
		ConstructorCreditos.setMessage(getText(R.string.text_credits));
		ConstructorCreditos.setPositiveButton(getString(R.string.OK), null);
		Credits = ConstructorCreditos.create();

		Config = new Intent(getBaseContext(), AnaritPreferences.class);

		Help = new Intent(getBaseContext(), AnaritHelp.class);

		PreparaVista();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.options, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean Resultado;

		switch (item.getItemId()) {
		case R.id.config:
			startActivity(Config);
			Resultado = true;
			break;
		case R.id.help:
			startActivity(Help);
			Resultado = true;
			break;
		// Ends the activity and then the whole process.
		case R.id.quit:
			finish();
			System.exit(0);
			Resultado = true;
			break;
		case R.id.about:
			About.show();
			Resultado = true;
			break;
		case R.id.license:
			License.show();
			Resultado = true;
			break;
		case R.id.credits:
			Credits.show();
			Resultado = true;
			break;
		default:
			Resultado = super.onOptionsItemSelected(item);
			break;
		}
		return Resultado;
	}

	/**
	 * With no stored Bundle the problem starts empty. Otherwise the entry count and both problem
	 * texts are restored before the layout is rebuilt.
	 */
	public void onStart() {
		super.onStart();

		if (Estado == null) {
			ProblemaExperto = "";
			PreparacionProblema = "";
			PosicionEntrada = 0;
		} else
			LeeEstado();

		PreparaVista();
	}

	@Override
	protected void onSaveInstanceState(Bundle Estado) {
		super.onSaveInstanceState(Estado);

		EscribeEstado(Estado);
	}

	/**
	 * Keeps a copy of the state in the field Bundle, so onResume or a later onStart can restore it
	 * even when onSaveInstanceState is not called.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if (Estado == null)
			Estado = new Bundle();

		EscribeEstado(Estado);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Pref.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (Estado != null) {
			LeeEstado();
			PreparaVista();
		}
	}

	int PosicionEntrada;

	/**
	 * The keys match EscribeEstado; a missing key yields 0 or null.
	 */
	public void LeeEstado() {
		PosicionEntrada = Estado.getInt("posicion");
		ProblemaExperto = Estado.getString("experto");
		PreparacionProblema = Estado.getString("normal");
	}

	/**
	 * In expert mode the live EditText holds the newest expert text; in normal mode the field
	 * ProblemaExperto holds it. The normal text always comes from its field.
	 */
	public void EscribeEstado(Bundle Estado) {
		Estado.putInt("posicion", PosicionEntrada);
		if (Modo == MODO_EXPERTO) {
			Estado.putString("experto", TextoDatos.getText().toString());
			Estado.putString("normal", PreparacionProblema);
		}
		if (Modo == MODO_NORMAL) {
			Estado.putString("experto", ProblemaExperto);
			Estado.putString("normal", PreparacionProblema);
		}
	}

	/**
	 * Reacts to any key, not only "mode"; the rebuilt layout is refilled from the fields.
	 */
	public void onSharedPreferenceChanged(SharedPreferences Pref, String Key) {

		PreparaVista();
	}

	/**
	 * Any stored mode other than "normal" selects the expert layout. setContentView replaces every
	 * view, so all view fields and listeners are fetched again. PreparaVistaComun must run before
	 * PreparaBotonera, which toggles BotonAnalisis.
	 */
	public void PreparaVista() {
		String ModoString = Pref.getString("mode", ModoDefecto);
		if (ModoString.equals("normal")) {
			Modo = MODO_NORMAL;

			setContentView(R.layout.normal);

			PreparaVistaNormal();
			PreparaVistaComun();

			TextoProblema.setText(PreparacionProblema);

			PreparaBotonera();
		} else {
			Modo = MODO_EXPERTO;

			setContentView(R.layout.experto);

			PreparaVistaExperto();
			PreparaVistaComun();

			TextoDatos.setText(ProblemaExperto);
		}
	}

	public void PreparaVistaNormal() {
		TextoProblema = (TextView) findViewById(R.id.problema);

		BotonBorrar = (Button) findViewById(R.id.borrar);
		BotonBorrar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View Vista) {
				BorraUnDato();
			}
		});
		// Returning true consumes the long press, so the short-click delete does not also run.
		BotonBorrar
				.setOnLongClickListener(new View.OnLongClickListener() {
					public boolean onLongClick(View Vista) {
						BorraDatos();
						return true;
					}
				});

		BotonNuevo = (Button) findViewById(R.id.nuevo);
		BotonNuevo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View Vista) {
				NuevoProblema();
			}
		});

		BotonDato[0] = (Button) findViewById(R.id.n0);
		BotonDato[1] = (Button) findViewById(R.id.n1);
		BotonDato[2] = (Button) findViewById(R.id.n2);
		BotonDato[3] = (Button) findViewById(R.id.n3);
		BotonDato[4] = (Button) findViewById(R.id.n4);
		BotonDato[5] = (Button) findViewById(R.id.n5);
		BotonDato[6] = (Button) findViewById(R.id.n6);
		BotonDato[7] = (Button) findViewById(R.id.n7);
		BotonDato[8] = (Button) findViewById(R.id.n8);
		BotonDato[9] = (Button) findViewById(R.id.n9);
		BotonDato[10] = (Button) findViewById(R.id.n10);
		BotonDato[11] = (Button) findViewById(R.id.n25);
		BotonDato[12] = (Button) findViewById(R.id.n50);
		BotonDato[13] = (Button) findViewById(R.id.n75);
		BotonDato[14] = (Button) findViewById(R.id.n100);

		// Every value button passes the clicked view to BotonDatoPulsado, which finds its index.
		for (int i = 0; i < 15; i++) {
			BotonDato[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View Vista) {
					BotonDatoPulsado(Vista);
				}
			});

		}
	}

	public void PreparaVistaExperto() {
		TextoDatos = (EditText) findViewById(R.id.datos);
	}

	public void PreparaVistaComun() {
		BotonAnalisis = (Button) findViewById(R.id.analiza);
		BotonAnalisis.setOnClickListener(new View.OnClickListener() {
			public void onClick(View Vista) {
				AnalizaJava();
			}
		});

		TextoObtenido = (TextView) findViewById(R.id.obtenido);
		TextoOperaciones = (TextView) findViewById(R.id.operaciones);
		TextoComplejidad = (TextView) findViewById(R.id.complejidad);
		TextoTiempo = (TextView) findViewById(R.id.tiempo);
	}

	/**
	 * Enables buttons according to PosicionEntrada. For example, at 3 the buttons 1 to 100 are
	 * active and 0 is blank; at 6 only 1 to 9 remain; at 7 and 8 the digits 0 to 9 are active.
	 */
	public void PreparaBotonera() {
		// Nine entries mean the problem is complete, so only analysis remains.
		if (PosicionEntrada == 9) {
			for (int i = 0; i < 15; i++) {
				BotonDato[i].setText("");
				BotonDato[i].setClickable(false);
			}

			BotonAnalisis.setVisibility(View.VISIBLE);
		} else {
			for (int i = 0; i < 15; i++) {
				BotonDato[i].setText(Valor[i]);
				BotonDato[i].setClickable(true);
			}

			// Zero is refused for data values and for the first target digit, so the target never
			// starts with 0.
			if (PosicionEntrada < 7) {
				BotonDato[0].setText("");
				BotonDato[0].setClickable(false);
			}

			if (PosicionEntrada == 0) {
				BotonBorrar.setText("");
				BotonBorrar.setClickable(false);
			} else {
				BotonBorrar.setText(getString(R.string.borrar));
				BotonBorrar.setClickable(true);
			}

			// Once six data values are in, only single digits remain for the target.
			if (PosicionEntrada > 5) {
				for (int i = 10; i < 15; i++) {
					BotonDato[i].setText("");
					BotonDato[i].setClickable(false);
				}
			}

			BotonAnalisis.setVisibility(View.GONE);
		}
	}

	/**
	 * Buttons are matched by reference; NuevoDato stays empty if the view is none of them.
	 */
	public void BotonDatoPulsado(View Boton) {
		int i;
		String NuevoDato = "";
		for (i = 0; i < 15; i++) {
			if (BotonDato[i] == Boton) {
				NuevoDato = NuevoDato + Valor[i];
			}
		}

		// Añade separador si no estamos en primer dato de entrada
		// No space is added from the second target digit on, so the digits join: "=> 8" becomes
		// "=> 81".
		if (PreparacionProblema.length() > 0 && PosicionEntrada < 7)
			PreparacionProblema = PreparacionProblema + " ";

		PreparacionProblema = PreparacionProblema + NuevoDato;
		PosicionEntrada++;

		// For example, "1 2 3 4 5" plus the value 6 becomes "1 2 3 4 5 6 =>" at count 6. The next
		// digit then gets a space before it.
		if (PosicionEntrada == 6)
			PreparacionProblema = PreparacionProblema + " =>";

		TextoProblema.setText(PreparacionProblema);

		PreparaBotonera();
	}

	public void BorraDatos() {
		PreparacionProblema = "";
		TextoProblema.setText(PreparacionProblema);

		PosicionEntrada = 0;

		PreparaBotonera();
	}

	/**
	 * Each branch undoes exactly what BotonDatoPulsado added at that count.
	 */
	public void BorraUnDato() {

		if (PosicionEntrada > 0) {

			// At count 1 only the first value exists, with no space before it.
			if (PosicionEntrada == 1)
				PreparacionProblema = "";
			else if (PosicionEntrada < 6) {
				// Counts 2 to 5 drop the last space and value, so "1 25 3" becomes "1 25".
				int Posicion = PreparacionProblema.lastIndexOf(" ");
				PreparacionProblema = PreparacionProblema.substring(0, Posicion);
			} else if (PosicionEntrada == 6) {
				// Count 6 first cuts the three-character " =>", then the sixth value: "1 2 3 4 5 6
				// =>" becomes "1 2 3 4 5".
				int Posicion = PreparacionProblema.length();
				PreparacionProblema = PreparacionProblema.substring(0,
						Posicion - 3);
				Posicion = PreparacionProblema.lastIndexOf(" ");
				PreparacionProblema = PreparacionProblema.substring(0, Posicion);
			} else if (PosicionEntrada == 7) {
				// Count 7 cuts the space and the first target digit and keeps the arrow: "... =>
				// 8" becomes "... =>".
				int Posicion = PreparacionProblema.length();
				PreparacionProblema = PreparacionProblema.substring(0,
						Posicion - 2);
			} else {
				// At counts 8 and 9 the target digits are joined, so only one character is
				// removed.
				int Posicion = PreparacionProblema.length();
				PreparacionProblema = PreparacionProblema.substring(0,
						Posicion - 1);
			}

			PosicionEntrada--;

			TextoProblema.setText(PreparacionProblema);

			PreparaBotonera();
		}
	}

	/**
	 * Undoes PreparaParaDarSolucion and clears the result texts, then resets the entry through
	 * BorraDatos.
	 */
	public void NuevoProblema() {
		for (int i = 0; i < 15; i++) {
			BotonDato[i].setVisibility(View.VISIBLE);
		}
		BotonBorrar.setVisibility(View.VISIBLE);

		BotonNuevo.setVisibility(View.GONE);

		TextoObtenido.setText("");
		TextoOperaciones.setText("");
		TextoComplejidad.setText("");
		TextoTiempo.setText("");

		BorraDatos();
	}

	/**
	 * Hides the entry controls so only the results and the new-problem button remain.
	 */
	public void PreparaParaDarSolucion() {
		for (int i = 0; i < 15; i++) {
			BotonDato[i].setText("");
			BotonDato[i].setVisibility(View.GONE);
		}
		BotonBorrar.setVisibility(View.GONE);

		BotonAnalisis.setVisibility(View.GONE);

		BotonNuevo.setVisibility(View.VISIBLE);
	}

	/**
	 * Both modes reduce to seven space-separated integers: six data values, then the target. In
	 * normal mode "1 2 3 4 5 6 => 812" loses " =>" and splits into seven parts. In expert text a
	 * doubled or leading space yields an empty or extra part, which ends in the datosmalos toast.
	 */
	public void AnalizaJava() {
		int d1, d2, d3, d4, d5, d6, meta;

		String Problema = "";
		if (Modo == MODO_EXPERTO)
			Problema = TextoDatos.getText().toString();
		if (Modo == MODO_NORMAL) {
			Problema = TextoProblema.getText().toString();
			Problema = Problema.replace(" =>", "");
		}

		String[] Datos = Problema.split(" ");

		if (Datos.length == 7) {
			try {
				d1 = Integer.parseInt(Datos[0]);
				d2 = Integer.parseInt(Datos[1]);
				d3 = Integer.parseInt(Datos[2]);
				d4 = Integer.parseInt(Datos[3]);
				d5 = Integer.parseInt(Datos[4]);
				d6 = Integer.parseInt(Datos[5]);
				meta = Integer.parseInt(Datos[6]);
			} catch (NumberFormatException Excepcion) {
				MuestraToast(getString(R.string.datosmalos));
				return;
			}

			BotonAnalisis.setText(getString(R.string.analizando));

			// Uptime is measured around the native call alone and shown in milliseconds.
			long Antes = SystemClock.uptimeMillis();
			// Analiza en C
			String ResultadoCrudo = Analiza(d1, d2, d3, d4, d5, d6, meta);
			long Ahora = SystemClock.uptimeMillis();
			long Tiempo = Ahora - Antes;

			// Formato: nodos vistos;nodos totales;obtenido;operaciones
			String[] Resultado = ResultadoCrudo.split(";", -1);

			String NodosVistos = Resultado[0];
			String NodosTotal = Resultado[1];

			String Obtenido = Resultado[2];
			String Operaciones = "\n" + getString(R.string.operaciones) + ":\n"
					+ Resultado[3];
			// Turns the operators into typographic signs and puts each comma-separated operation
			// on its own line.
			Operaciones = Operaciones.replace("*", "×");
			Operaciones = Operaciones.replace("-", "–");
			Operaciones = Operaciones.replace("/", "÷");
			Operaciones = Operaciones.replace(",", "\n");

			// Compared as text with the target token exactly as it was entered.
			if (Obtenido.equals(Datos[6]))
				Obtenido = getString(R.string.obtenido) + ": " + Obtenido + " "
						+ getString(R.string.exacto);
			else
				Obtenido = getString(R.string.obtenido) + ": " + Obtenido;

			
			// The expert layout keeps its text field, so the problem can be edited and analysed
			// again.
			if(Modo == MODO_NORMAL)
				PreparaParaDarSolucion();

			TextoObtenido.setText(Obtenido);
			TextoOperaciones.setText(Operaciones);
			TextoComplejidad.setText(getString(R.string.complejidad) + ": "
					+ NodosVistos + "/" + NodosTotal);
			TextoTiempo.setText(getString(R.string.tiempo) + ": "
					+ Long.toString(Tiempo) + " ms");

			BotonAnalisis.setText(getString(R.string.analiza));

		} else
			MuestraToast(getString(R.string.datosmalos));
	}

	private void MuestraToast(CharSequence Mensaje) {

		Toast.makeText(getApplicationContext(), Mensaje, Toast.LENGTH_SHORT).show();
	}

	// Llamada y carga de la libreria en C
	public native String Analiza(int d1, int d2, int d3, int d4, int d5, int d6,
			int meta);

	static {
		// Runs when the class is first loaded, so the library is linked before any instance can
		// call Analiza.
		System.loadLibrary("anarit");
	}
}
