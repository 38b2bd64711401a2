// Stand-in for RxBinding 2's SeekBarStopChangeEvent under its obfuscated name.
package com.d.a.c;

public class j extends f {
}
