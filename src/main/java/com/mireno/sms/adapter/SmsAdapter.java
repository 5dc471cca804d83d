/*
 * Binds message rows to a ListView and wires each row's copy, favorite and share buttons. getView
 * inflates a row once, caches its child views in a ViewHolder and attaches the button listeners.
 * On every call it then tags the three buttons with the message for the current position, so
 * listeners on recycled rows act on the message now shown. The favorite button flips the message's
 * flag in memory and through DatabaseHelper.updateFavorite, then redraws its icon. Each row's
 * serial label comes from the message's rank, which the loading code sets.
 */
package com.mireno.sms.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mireno.sms.R;
import com.mireno.sms.database.DatabaseHelper;
import com.mireno.sms.model.SmsMessage;

import java.util.List;

public class SmsAdapter extends ArrayAdapter {

    private List<SmsMessage> smsList;
    private Activity activity;

    /**
     * Holds a row's child views so a recycled row skips the findViewById lookups. It is stored as
     * the row's tag.
     */
    private static class ViewHolder {
        TextView serialView;
        TextView textView;
        ImageView favoriteIcon;
        LinearLayout copyButton;
        LinearLayout favoriteButton;
        LinearLayout sendButton;
    }

    /**
     * Sends the text through an ACTION_SEND plain-text intent wrapped in a system chooser, so the
     * user picks the target app.
     */
    private void shareText(String title, String shareBody) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Replaces the primary clip with the given text as plain text.
     */
    private void copyToClipboard(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Copied Text", text);
        clipboardManager.setPrimaryClip(clipData);
    }

    public SmsMessage getSms(int position) {
        return smsList.get(position);
    }

    /**
     * Same digit mapping as in SmsPageListActivity: each digit becomes the table entry at (digit -
     * '0'). Here it only converts an int rank.
     */
    public String toBanglaDigits(String string) {

        final char[] banglaDigits = {'\u09e6', '\u09e7', '\u09e8', '\u09e9', '\u09ea', '\u09eb', '\u09ec', '\u09ed', '\u09ee', '\u09ef'};
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < string.length(); i++) {
            if (Character.isDigit(string.charAt(i))) {
                builder.append(banglaDigits[string.charAt(i) - '0']);//converting digit to banglaDigits
            } else {
                builder.append(string.charAt(i));
            }
        }

        return builder.toString();
    }

    @Override
    public int getCount() {
        return smsList.size();
    }

    @Override
    public Object getItem(int position) {
        return getSms(position);
    }

    /**
     * Row positions serve as item ids.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public SmsAdapter(Activity activity, List<SmsMessage> smsList) {
        super(activity, R.layout.row_layout_with_btn, smsList);
        this.smsList = smsList;
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views with Holder pattern
        ViewHolder viewHolder;

        // Listeners are attached only when a row is first inflated. They find their message
        // through the clicked view's tag rather than capturing the position, because the row may
        // later be reused for another position.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_layout_with_btn, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.serialView = (TextView) convertView.findViewById(R.id.tvSmsSerial);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tvSmsText);
            viewHolder.copyButton = (LinearLayout) convertView.findViewById(R.id.llBtnCopy);
            viewHolder.favoriteButton = (LinearLayout) convertView.findViewById(R.id.llBtnFavorite);
            viewHolder.sendButton = (LinearLayout) convertView.findViewById(R.id.llBtnSend);
            viewHolder.favoriteIcon = (ImageView) convertView.findViewById(R.id.ivFavorite);

            viewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SmsMessage sms = (SmsMessage) v.getTag();
                    // Copies the stored text, not the HTML-rendered form shown in the row.
                    copyToClipboard(sms.getMessageText());
                    Toast.makeText(getContext(), "\u0995\u09aa\u09bf \u09b9\u09df\u09c7\u099b\u09c7! \u09af\u09c7 \u0995\u09cb\u09a8 \u099c\u09be\u09df\u0997\u09be\u09df \u09aa\u09c7\u09b8\u09cd\u099f \u0995\u09b0\u09c1\u09a8", Toast.LENGTH_SHORT).show();
                }
            });

            viewHolder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click target is the favorite LinearLayout itself. Its tag holds the
                    // message, and its first child must be the icon ImageView.
                    LinearLayout linearLayout = (LinearLayout) v;
                    SmsMessage sms = (SmsMessage) linearLayout.getTag();
                    ImageView imageView = (ImageView) linearLayout.getChildAt(0);
                    int messageId = sms.getMessageId();
                    // Toggles the flag: 1 becomes 0 and any other value becomes 1.
                    int isFavorite = (sms.getIsFavorite() == 1) ? 0 : 1;
                    // Updating the tagged object keeps the in-memory list in step with the
                    // database, so a later getView for this row draws the new icon.
                    sms.setIsFavorite(isFavorite);
                    DatabaseHelper databaseHelper = new DatabaseHelper(activity.getApplicationContext());
                    databaseHelper.updateFavorite(messageId, isFavorite);
                    Resources resources = activity.getResources();
                    if (isFavorite == 1) {
                        imageView.setImageDrawable(resources.getDrawable(R.drawable.ic_favorite));
                    } else {
                        imageView.setImageDrawable(resources.getDrawable(R.drawable.ic_favorite_outline));
                    }

                    // Shows one of two fixed toast messages depending on the new state.
                    if (isFavorite == 1) {
                        Toast.makeText(getContext(), "\u098f\u09b8\u098f\u09ae\u098f\u09b8 \u099f\u09bf \u0986\u09aa\u09a8\u09be\u09b0 \u09aa\u09cd\u09b0\u09bf\u09df \u09a4\u09be\u09b2\u09bf\u0995\u09be\u09df \u09af\u09c1\u0995\u09cd\u09a4 \u09b9\u09df\u09c7\u099b\u09c7", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "\u098f\u09b8\u098f\u09ae\u098f\u09b8 \u099f\u09bf \u0986\u09aa\u09a8\u09be\u09b0 \u09aa\u09cd\u09b0\u09bf\u09df \u09a4\u09be\u09b2\u09bf\u0995\u09be \u09a5\u09c7\u0995\u09c7 \u09ae\u09c1\u099b\u09c7 \u09ab\u09c7\u09b2\u09be \u09b9\u09df\u09c7\u099b\u09c7", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            viewHolder.sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getContext(), "\u09b6\u09c7\u09df\u09be\u09b0 \u0985\u09aa\u09b6\u09a8 \u0993\u09aa\u09c7\u09a8 \u09b9\u099a\u09cd\u099b\u09c7..", Toast.LENGTH_SHORT).show();
                    // Shares the stored message text with the app name as the subject.
                    SmsMessage sms = (SmsMessage) v.getTag();
                    String title = activity.getResources().getString(R.string.app_name);
                    String body = sms.getMessageText();
                    shareText(title, body);
                }
            });

            // The button tags below are set in both branches, since a recycled row still carries
            // the message of its previous position.
            convertView.setTag(viewHolder);
            viewHolder.copyButton.setTag(smsList.get(position));
            viewHolder.favoriteButton.setTag(smsList.get(position));
            viewHolder.sendButton.setTag(smsList.get(position));

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.copyButton.setTag(smsList.get(position));
            viewHolder.favoriteButton.setTag(smsList.get(position));
            viewHolder.sendButton.setTag(smsList.get(position));
        }

        // Serial text is the text_sms string, a space, then the rank in converted digits. For
        // example, rank 21 gives that string followed by the two converted digits.
        SmsMessage sms = smsList.get(position);
        String serial = String.format("%s %s", activity.getResources().getString(R.string.text_sms), toBanglaDigits(String.valueOf(sms.getRank())));
        viewHolder.serialView.setText(serial);
        // Message text is rendered as HTML here, while copy and share use the raw string.
        viewHolder.textView.setText(Html.fromHtml(sms.getMessageText()));
        Resources resources = activity.getResources();
        // The icon is reset on every bind because a recycled row keeps whatever icon it last
        // showed.
        if (sms.getIsFavorite() == 1) {
            viewHolder.favoriteIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_favorite));
        } else {
            viewHolder.favoriteIcon.setImageDrawable(resources.getDrawable(R.drawable.ic_favorite_outline));
        }

        return convertView;
    }

}
