// Stand-in for app-theme-engine's themed-activity interface under its obfuscated name: b() the activity's theme,
// a() its theme key.
package com.afollestad.appthemeengine.a;

public interface a_2 {
    int b();

    String a();
}
