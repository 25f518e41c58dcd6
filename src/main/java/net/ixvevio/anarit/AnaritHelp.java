/*
 * Shows help in a WebView by loading the asset file named by the help_file string plus ".html",
 * read as UTF-8 unless the page declares another encoding.
 */
package net.ixvevio.anarit;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class AnaritHelp extends Activity
{   
    public void onCreate(Bundle Estado)
    {
        super.onCreate(Estado);
        
        setContentView(R.layout.help);
        
        String FicheroAyuda = getString(R.string.help_file);
        
        WebView VistaWeb = (WebView) findViewById(R.id.textoayuda);
                
        VistaWeb.getSettings().setDefaultTextEncodingName("utf-8");
        VistaWeb.loadUrl("file:///android_asset/" + FicheroAyuda + ".html");
    }
}
