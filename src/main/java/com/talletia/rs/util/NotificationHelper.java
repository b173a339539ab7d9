/*
 * Posts status-bar notifications for new tasks, new issues and task messages. The new-task and
 * new-issue notifications use fixed ids 3 and 4, so each replaces its earlier one. Message
 * notifications take ids above the static RsApplicationLike.Message_Base_ID and advance that
 * shared counter after each batch. For task and issue notifications, a non-blank accountid makes
 * the tap open SingIn. A blank one opens the main or issue screen with an "ActivityName" extra.
 */
package com.talletia.rs.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.entity.task.TaskMessageEntity;
import com.talletia.rs.ui.MainActivity;
import com.talletia.rs.ui.SingIn;
import com.talletia.rs.ui.project.issues.IssueProjectMainActivity;

import java.text.SimpleDateFormat;
import java.util.List;

public class NotificationHelper {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private Context context;

    public NotificationHelper(Context context, NotificationManager notificationManager) {
        this.context = context;
        this.notificationManager = notificationManager;
        // One builder serves every show call on this helper, so fields set by one call stay set
        // for later calls unless overwritten. For example, the sound default set for messages also
        // applies to later task and issue notifications from the same helper.
        builder = new NotificationCompat.Builder(this.context);

    }

    public void showNewTaskNotification(String accountid) {

        String detect_new_task_message = context.getResources().getString(R.string.detect_new_task_notifymessage);

        Intent intent;
        if (!StringUtils.isBlank(accountid)) {
            intent = new Intent(context, SingIn.class);
        } else {
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("ActivityName", "QueryMyTaskService");
        }

        // The request code and the notification id are both 3. A new task notification therefore
        // replaces the previous one, and FLAG_UPDATE_CURRENT refreshes the extras of the existing
        // PendingIntent.
        Notification notification = builder.setAutoCancel(true).setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.logo)
                .setContentText(detect_new_task_message).setContentTitle(detect_new_task_message)
                .setContentIntent(PendingIntent.getActivity(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT)).build();

        notificationManager.notify(3, notification);
    }

    public void showMessageNotifications(List<TaskMessageEntity> messages, Intent intent) {

        if (messages != null && messages.size() > 0) {

            // Ids continue from the shared base. With a base of 10 and three messages, the ids are
            // 11, 12 and 13, the base is left at 14, and the next batch starts at 15.
            int MESSAGE_ID = RsApplicationLike.Message_Base_ID + 1;

            for (TaskMessageEntity msg : messages) {

                Notification notification = builder.setAutoCancel(true).setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.logo)
                        .setContentText(msg.toString()).setContentTitle(msg.toString())
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setContentIntent(PendingIntent.getActivity(context, MESSAGE_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                        .build();

                notificationManager.notify(MESSAGE_ID, notification);

                MESSAGE_ID++;
            }

            RsApplicationLike.Message_Base_ID = MESSAGE_ID;
        }
    }

    public void showNewIssueNotification(String accountid) {
        String detect_new_issue_message = context.getResources().getString(R.string.detect_new_issue_notifymessage);
        Intent intent;
        if (!StringUtils.isBlank(accountid)) {
            intent = new Intent(context, SingIn.class);
        } else {
            intent = new Intent(context, IssueProjectMainActivity.class);
            intent.putExtra("ActivityName", "QueryMyTaskService");
        }
        Notification notification = builder.setAutoCancel(true).setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.logo)
                .setContentText(detect_new_issue_message).setContentTitle(detect_new_issue_message)
                .setContentIntent(PendingIntent.getActivity(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT)).build();

        // The fixed id 4 means a new issue notification replaces the earlier one.
        notificationManager.notify(4, notification);
    }
}
