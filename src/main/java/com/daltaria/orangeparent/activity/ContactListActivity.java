/*
 * Contact screen with two RecyclerViews, teachers above and parents below. The presenter is
 * attached in onCreate and detached in onDestroy, and it delivers lists to onContacts. onContacts
 * copies the list, fills in missing pinyin, sorts, splits by role and marks the letter headers. It
 * then swaps the data into both adapters on the UI thread. allContacts holds the latest full
 * sorted list and is shared with the search dialog and the empty-view check. The letter side bar
 * scrolls only the parent list.
 */
package com.daltaria.orangeparent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.alviro.xui.activity.AbstractActivity;
import cn.alviro.xui.adapter.AbstractRecycleViewHolderAdapter;
import cn.alviro.xui.thread.ThreadUtils;
import cn.alviro.xui.util.PinYinComparator;
import cn.alviro.xui.util.StringUtil;
import cn.alviro.xui.util.ToastUtil;
import cn.alviro.xui.widget.LetterIndexSideBar;

import com.daltaria.orangeparent.R;
import com.daltaria.orangeparent.adapter.ContactParentAdapter;
import com.daltaria.orangeparent.adapter.ContactTeacherAdapter;
import com.daltaria.orangeparent.fragment.SearchContactFragment;
import com.daltaria.orangeshare.callback.ContactListCallback;
import com.daltaria.orangeshare.convert.ErrorConvert;
import com.daltaria.orangeshare.entity.ContactEntity;
import com.daltaria.orangeshare.enums.USER_TYPE;
import com.daltaria.orangeshare.presenter.ContactPresenter;
import com.daltaria.orangeshare.presenter.impl.ContactPresenterImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录：老师在上、家长在下，各按拼音首字母分组，右侧字母索引家长，头部搜索全部联系人，顶部添加老师或家长
 */
public class ContactListActivity extends AbstractActivity implements ContactListCallback {

    private ContactPresenter presenter = new ContactPresenterImpl();
    private ContactParentAdapter adapter;
    private ContactTeacherAdapter teacherAdapter;
    /**
     * The latest full sorted list of all contacts. Each update replaces it with a new list instead
     * of changing it in place.
     */
    private List<ContactEntity> allContacts = new ArrayList<>();
    private RecyclerView contactList;
    private View emptyView;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_contact_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.contacts);
        img_headRight.setImageResource(R.drawable.contact_search);
        img_headRight.setOnClickListener(this);
        findView(R.id.txt_add_teacher).setOnClickListener(this);
        findView(R.id.txt_add_parent).setOnClickListener(this);

        emptyView = findView(R.id.view_empty);
        contactList = findView(R.id.rcv_contact);
        adapter = new ContactParentAdapter(this, contactList);
        teacherAdapter = new ContactTeacherAdapter(this, findView(R.id.rcv_teacher));
        // One listener serves both adapters, so teachers and parents open the same detail screen.
        AbstractRecycleViewHolderAdapter.OnItemClickListener<ContactEntity> openDetail = new AbstractRecycleViewHolderAdapter.OnItemClickListener<ContactEntity>() {
            @Override
            public void onItemClick(ContactEntity contact) {
                Intent intent = new Intent(ContactListActivity.this, ContactDetailActivity.class);
                intent.putExtra("contact", contact);
                startActivity(intent);
            }
        };
        adapter.setItemClickListener(openDetail);
        teacherAdapter.setItemClickListener(openDetail);
        adapter.setDataChangedListener(new AbstractRecycleViewHolderAdapter.OnDataChangedListener() {
            @Override
            public void onDataChanged() {
                // Checks allContacts rather than the parent data, so the empty view shows only
                // when there are no teachers and no parents. onContacts assigns allContacts before
                // refreshing, so the check sees the new list.
                emptyView.setVisibility(allContacts.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });

        LetterIndexSideBar sideBar = findView(R.id.view_letter_index);
        sideBar.setTextView(findView(R.id.txt_letter));
        sideBar.setOnTouchingLetterChangedListener(new LetterIndexSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onLetterSelected(String letter) {
                // Position of the first parent filed under this letter; a negative result is
                // skipped and nothing scrolls.
                int position = adapter.getPositionForSection(letter.charAt(0));
                if (position >= 0) {
                    ((LinearLayoutManager) contactList.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
            }
        });

        presenter.attachView(this);
        presenter.subscribeContacts();
        presenter.loadContacts();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.img_head_right) {
            SearchContactFragment searchFragment = new SearchContactFragment();
            // The dialog gets the current list object. A later update assigns a new list to
            // allContacts, so an open dialog keeps the one it was given.
            searchFragment.setAllContacts(allContacts);
            searchFragment.show(getSupportFragmentManager(), "search_contact");
        } else if (v.getId() == R.id.txt_add_teacher) {
            startActivity(new Intent(this, AddOrModifyTeacherActivity.class));
        } else if (v.getId() == R.id.txt_add_parent) {
            startActivity(new Intent(this, AddOrModifyParentActivity.class));
        }
    }

    @Override
    public void onContacts(List<ContactEntity> entities) {
        // 按拼音排序，分成老师和家长；没有拼音的排在“#”
        final List<ContactEntity> contacts = new ArrayList<>(entities);
        final List<ContactEntity> teachers = new ArrayList<>();
        final List<ContactEntity> parents = new ArrayList<>();
        for (ContactEntity contact : contacts) {
            if (StringUtil.isEmpty(contact.getPingYin())) {
                contact.setPingYin("#");
            }
        }
        // Sorting once before splitting leaves both role lists in pinyin order.
        Collections.sort(contacts, new PinYinComparator());
        for (ContactEntity contact : contacts) {
            (contact.getRoleType() == USER_TYPE.PARENT ? parents : teachers).add(contact);
        }
        // Letters are marked per list, so each list opens with its own header even if the other
        // list already shows that letter.
        markLetters(teachers);
        markLetters(parents);
        // Adapter data is only changed on the UI thread; the lists are built beforehand and
        // captured as finals.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                allContacts = contacts;
                teacherAdapter.getData().clear();
                teacherAdapter.getData().addAll(teachers);
                teacherAdapter.refresh();
                adapter.getData().clear();
                adapter.getData().addAll(parents);
                adapter.refresh();
            }
        });
    }

    /**
     * 每个字母的第一位联系人显示字母标题
     */
    private static void markLetters(List<ContactEntity> contacts) {
        // Starting from null makes the first contact always show a header. For example, the
        // pinyins "#", "li", "liu", "wang" give headers on "#", "li" and "wang".
        String lastLetter = null;
        for (ContactEntity contact : contacts) {
            // Letters are compared in upper case, so "a" and "A" share a header. The pinyin is
            // never empty here, because onContacts replaced empty values with "#" and substring(0,
            // 1) needs at least one character.
            String letter = contact.getPingYin().substring(0, 1).toUpperCase();
            contact.setShowLetter(!letter.equals(lastLetter));
            lastLetter = letter;
        }
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtil.showToast(ErrorConvert.get(code, msg));
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
