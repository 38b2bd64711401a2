/*
 * On each system update the provider draws no views itself: it passes StandardWidgetIntentService
 * and WidgetUtils.trackExtras() to WidgetUtils.update, and that work fills the widget.
 */
package zendatra.style.musicopo.playemp3.musicplay.f9.widgets.desktop;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import musicplayer.musicapps.music.mp3player.utils.WidgetUtils;

public class StandardWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetUtils.update(context, StandardWidgetIntentService.class, WidgetUtils.trackExtras());
    }
}
