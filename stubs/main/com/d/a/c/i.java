// Stand-in for RxBinding 2's SeekBarStartChangeEvent under its obfuscated name.
package com.d.a.c;

public class i extends f {
}
