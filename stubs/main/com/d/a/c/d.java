// Stand-in for RxBinding 2's RxSeekBar under its obfuscated name: a(seekBar) is changeEvents, each event
// handed on as h (progress), i (start) or j (stop).
package com.d.a.c;

import android.widget.SeekBar;

import com.jakewharton.rxbinding2.widget.RxSeekBar;
import com.jakewharton.rxbinding2.widget.SeekBarProgressChangeEvent;
import com.jakewharton.rxbinding2.widget.SeekBarStartChangeEvent;

public final class d {
    public static a.b.o<f> a(SeekBar seekBar) {
        return new a.b.o<>(RxSeekBar.changeEvents(seekBar).map(event -> event instanceof SeekBarProgressChangeEvent
                ? new h((SeekBarProgressChangeEvent) event)
                : event instanceof SeekBarStartChangeEvent ? new i() : new j()));
    }
}
