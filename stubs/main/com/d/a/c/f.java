// Stand-in for RxBinding 2's SeekBarChangeEvent under its obfuscated name.
package com.d.a.c;

public abstract class f {
}
