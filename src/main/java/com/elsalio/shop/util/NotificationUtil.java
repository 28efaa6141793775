/*
 * Posts a chat notification that opens SingleChatActivity for the given imId. On Android O and
 * later it first creates a high-importance chat channel if one is missing. The notification id and
 * the pending intent's request code both come from imId.hashCode().
 */
package com.elsalio.shop.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.elsalio.shop.R;
import com.elsalio.shop.mvp.view.im.SingleChatActivity;

import java.util.Objects;

/**
 * 消息通知
 */
public class NotificationUtil {
    public static void sendIMNotification(Context context, String imId, long unreadCount, String title, String content) {
        NotificationManager nm = Objects.requireNonNull((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "chat"; //channel的id必须唯一
            String channelName = "聊天";
            // The channel is created only when it is absent; later calls reuse it.
            if (nm.getNotificationChannel(channelId) == null) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setShowBadge(true); //设置小圆点角标
                nm.createNotificationChannel(notificationChannel);
            }
            builder = new NotificationCompat.Builder(context, channelId); //channelId复用
        } else {
            // Below Android O, NotificationCompat does not use the channel id.
            builder = new NotificationCompat.Builder(context, "default");
        }
        Intent intent = SingleChatActivity.getIntent(context, imId);
        // The request code comes from imId, so each chat keeps its own PendingIntent and
        // FLAG_UPDATE_CURRENT replaces only the extras of the same chat.
        PendingIntent pi = PendingIntent.getActivity(context, imId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // With unreadCount 3 the title gets "(3条未读消息)" appended; 0 or 1 leaves the title as is.
        builder.setContentTitle(unreadCount > 1 ? title + "(" + unreadCount + "条未读消息)" : title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build();
        // Reusing imId.hashCode() as the id means a new message for the same chat replaces its
        // earlier notification instead of stacking.
        nm.notify(imId.hashCode(), builder.build());
    }
}
