/*
 * A full-screen dialog that searches a contact list as the user types. setAllContacts supplies the
 * contacts. Each text change trims the input and calls performSearch, which filters on a
 * background thread and posts the result to the main thread, where it refills the list the result
 * adapter was built with. Tapping a result opens the contact detail screen and closes the dialog;
 * the cancel text closes it too.
 */
package com.daltaria.orangeparent.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import cn.alviro.xui.adapter.AbstractRecycleViewHolderAdapter;
import cn.alviro.xui.resource.ResourceHelper;
import cn.alviro.xui.resource.ViewFinder;
import cn.alviro.xui.helper.SimpleTextWatcher;
import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.LogUtil;
import cn.alviro.xui.util.MainHandler;
import cn.alviro.xui.util.StringUtil;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.activity.ContactDetailActivity;
import com.daltaria.orangeparent.adapter.ContactSearchResultAdapter;
import com.daltaria.orangeshare.entity.ContactEntity;
import com.daltaria.orangeshare.widget.fragment.PopupDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchContactFragment extends PopupDialogFragment implements View.OnClickListener {
    private View emptyNoticeView;
    private RecyclerView resultRecyclerView;
    private EditText inputEditText;
    /**
     * setAllContacts replaces the contents of this list rather than the reference, and the
     * background filter reads it.
     */
    private List<ContactEntity> allContacts = new ArrayList<>();
    private List<ContactEntity> matchedContacts = new ArrayList<>();
    private ContactSearchResultAdapter resultAdapter;

    /**
     * An empty keyword yields an empty list. Each contact is added at most once, in input order,
     * when its pinyin, name or tag matches, tested in that order; a StringUtil.indexOf result
     * above -1 counts as a match. For example, keyword "li" adds a contact whose name lacks it but
     * whose tag contains it, and a contact that also matches by name is still added only once.
     */
    private List<ContactEntity> filterContacts(String keyword, List<ContactEntity> contacts) {
        List<ContactEntity> result = new ArrayList<>();
        if (!TextUtils.isEmpty(keyword)) {
            for (int i = 0; i < contacts.size(); i++) {
                ContactEntity contactEntity = contacts.get(i);
                // 搜索依据：拼音、姓名、标签
                if (StringUtil.indexOf(contactEntity.getPingYin(), keyword) > -1) {
                    result.add(contactEntity);
                } else if (StringUtil.indexOf(contactEntity.getUserName(), keyword) > -1) {
                    result.add(contactEntity);
                } else if (StringUtil.indexOf(contactEntity.getTag(), keyword) > -1) {
                    result.add(contactEntity);
                }
            }
        }
        return result;
    }

    private void performSearch(final String keyword) {
        // An empty keyword hides both the empty notice and the results without starting a search.
        if (StringUtil.isEmpty(keyword)) {
            emptyNoticeView.setVisibility(View.GONE);
            resultRecyclerView.setVisibility(View.GONE);
        } else {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    final List<ContactEntity> list = filterContacts(keyword, allContacts);
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // A search overtaken by newer input is dropped. matchedContacts is the
                            // list handed to the adapter's constructor, refilled only here on the
                            // main thread, where the adapter reads it.
                            if (!keyword.equals(inputEditText.getText().toString().trim())) return;
                            matchedContacts.clear();
                            matchedContacts.addAll(list);
                            boolean empty = matchedContacts.isEmpty();
                            emptyNoticeView.setVisibility(empty ? View.VISIBLE : View.GONE);
                            resultRecyclerView.setVisibility(!empty ? View.VISIBLE : View.GONE);
                            resultAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only input trims to empty, so it clears the view instead of searching.
            String keywords = inputEditText.getText().toString().trim();
            LogUtil.logDebug("keywords", keywords);
            performSearch(keywords);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.view_search_contact_list;
    }

    @Override
    protected void initViews(ViewFinder viewFinder) {
        resultRecyclerView = viewFinder.findView(R.id.rcv_contact);
        emptyNoticeView = viewFinder.findView(R.id.view_empty_notice);
        // The empty notice is visible at first, before anything has been typed.
        emptyNoticeView.setVisibility(View.VISIBLE);
        viewFinder.findView(R.id.txt_cancel).setOnClickListener(this);
        inputEditText = viewFinder.findView(R.id.edt_input);
        inputEditText.addTextChangedListener(textWatcher);
        // Input is capped at 8 characters, which also caps every search keyword.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        resultAdapter = new ContactSearchResultAdapter(getContext(), matchedContacts);
        resultAdapter.setItemClickListener(new AbstractRecycleViewHolderAdapter.OnItemClickListener<ContactEntity>() {
            @Override
            public void onItemClick(final ContactEntity data) {
                Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
                intent.putExtra("contact",data);
                startActivity(intent);
                // The dialog is cancelled after the detail screen is started, so the search closes
                // on any pick.
                getDialog().cancel();
            }
        });
        resultAdapter.attachRecyclerView(resultRecyclerView);
    }

    public void setAllContacts(List<ContactEntity> allContacts) {
        this.allContacts.clear();
        this.allContacts.addAll(allContacts);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel text registers this listener, so any click here closes the dialog.
        getDialog().cancel();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The dialog window fills the screen, centred, over the contact-search background colour.
        window.setBackgroundDrawable(new ColorDrawable(ResourceHelper.getColor(R.color.color_contact_search_nav_background)));
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
