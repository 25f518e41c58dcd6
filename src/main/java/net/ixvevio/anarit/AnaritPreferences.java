/*
 * Shows the settings screen defined by the preferences XML resource, whose values are kept in the
 * default shared preferences.
 */
package net.ixvevio.anarit;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class AnaritPreferences extends PreferenceActivity
{
    @Override
    protected void onCreate(Bundle Estado)
    {
        super.onCreate(Estado);
        
        addPreferencesFromResource(R.xml.preferences);
    }
}
