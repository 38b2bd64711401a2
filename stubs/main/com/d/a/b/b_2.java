// Stand-in for RxBinding 2's RxView under its obfuscated name: b(view) is layoutChangeEvents.
package com.d.a.b;

import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.view.ViewLayoutChangeEvent;

public final class b_2 {
    public static a.b.o<ViewLayoutChangeEvent> b(View view) {
        return new a.b.o<>(RxView.layoutChangeEvents(view));
    }
}
