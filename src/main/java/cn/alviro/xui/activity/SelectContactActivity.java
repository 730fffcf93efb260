/*
 * Lets the user pick a contact's phone number and returns it to the caller. onCreate binds a
 * MenuItemAdapter to the contacts list, then loads contacts either directly or, when READ_CONTACTS
 * is not yet granted on releases above Lollipop, after the permission request succeeds.
 * loadContacts queries the contacts provider on a background thread and keeps each number that
 * passes CardValidator once separators are stripped. It then posts the batch to the main thread,
 * where it is appended to the list the adapter reads. Choosing a row puts that MenuItemEntity into
 * the intent under "contact" and finishes with result code 100.
 */
package cn.alviro.xui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.alviro.xui.ResourceIds;
import cn.alviro.xui.adapter.MenuItemAdapter;
import cn.alviro.xui.fragment.menu.MenuItemEntity;
import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.CardValidator;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.MainHandler;
import cn.alviro.xui.util.StringUtil;
import cn.alviro.xui.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectContactActivity extends AbstractActivity {
    private MenuItemAdapter adapter;
    private ListView listView;
    private View emptyView;

    /**
     * The adapter uses this list as its data source; it is changed only in the main-thread post at
     * the end of loading.
     */
    private List<MenuItemEntity> contacts = new ArrayList<>();

    private void loadContacts() {
        // The waiting dialog stays open until the main-thread post that ends the background work
        // closes it.
        showWaitingDialog(false);
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Results are gathered on the worker thread and handed over as one batch, so the
                // adapter never reads a list that is still being filled.
                final List<MenuItemEntity> loaded = new ArrayList<>();
                Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,
                        null, null, null);
                while (cursor.moveToNext()) {
                    String contactID = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract
                            .Contacts.DISPLAY_NAME));

                    String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract
                            .Contacts.HAS_PHONE_NUMBER));
                    // HAS_PHONE_NUMBER is read as a string and parsed; only contacts with a
                    // positive value get a second query for their phone rows.
                    if (Integer.parseInt(hasPhone) > 0) {
                        // This runs one extra query per contact that has a number, selecting phone
                        // rows by CONTACT_ID.
                        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactID, null, null);
                        while (phones.moveToNext()) {
                            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract
                                    .CommonDataKinds.Phone.NUMBER));
                            if (!StringUtil.isEmpty(phoneNumber)) {
                                // Dashes, spaces and underscores are removed before validation;
                                // for example, "12-34 5_6" becomes "123456".
                                phoneNumber = phoneNumber.replaceAll("-", "").replaceAll(" ", "").replaceAll("_", "");
                                if (CardValidator.isValid(phoneNumber)) {
                                    // The entity's id is the cleaned number and its text is the
                                    // contact name, so a contact with several valid numbers yields
                                    // several rows.
                                    loaded.add(new MenuItemEntity(phoneNumber, contactName));
                                }

                                LogUtil.logDebug("contact", contactName, phoneNumber);
                            }
                        }
                        phones.close();
                    }
                    LogUtil.logDebug("name", contactName);
                }
                cursor.close();

                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        closeWaitingDialog();
                        contacts.addAll(loaded);

                        // Exactly one of the list and the empty notice is visible, depending on
                        // whether any number was found.
                        listView.setVisibility(contacts.isEmpty() ? View.GONE : View.VISIBLE);
                        emptyView.setVisibility(!contacts.isEmpty() ? View.GONE : View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    protected int getContentLayout() {
        return ResourceIds.LayoutRes.xui_activity_select_contact;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(ResourceIds.StringRes.xui_contact);

        listView = findView(ResourceIds.IdRes.xui_list_view);
        adapter = new MenuItemAdapter(this);
        adapter.setDataSource(contacts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuItemEntity item = (MenuItemEntity) adapter.getItem(position);

                // The intent that started this activity is reused as the result, so its original
                // extras travel back together with "contact".
                Intent intent = getIntent();
                intent.putExtra("contact", item);
                setResult(100, intent);
                finish();
            }
        });

        emptyView = findView(ResourceIds.IdRes.view_empty);
        TextView noticeText = findView(ResourceIds.IdRes.txt_empty_notice);
        noticeText.setText(ResourceIds.StringRes.no_contact_data);

        // The runtime check runs only above LOLLIPOP (API 21); on API 21 and below, contacts load
        // immediately.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_CONTACTS);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // Request code 15 must match the check in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS},
                        15);
            } else {
                loadContacts();
            }
        } else {
            loadContacts();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 15) {
            // An empty grantResults array counts as denied: a toast is shown and nothing loads.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadContacts();
            } else {
                ToastUtil.showToastSafe("Permission Denied");
            }
        } else {
            // Other request codes are passed to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
