/*
 * Fills the sortable contact picker from SortListActivity with a fixed set of seven contacts built
 * in code. When the confirm button is pressed, the adapter's selected contacts are handed back
 * through onDataResult. Nothing is read from the network or from storage, so changing the list
 * means editing initSourceData.
 */
package com.pm360.attence.main.list;

import android.view.View;

import com.pm360.libmup.model.entity.Contact;
import com.pm360.sortlistview.SortListActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 同事列表
 */
public class ColleagueListActivity extends SortListActivity<Contact> {

    @Override
    protected void initSourceData() {
        // Each entry gets only an id and a display name, and updateSourceDatas receives the
        // finished list once, after all seven are added.
        ArrayList<Contact> contactList = new ArrayList<Contact>();
        Contact contact1 =new Contact();
        contact1.setId("20170831002232032f286sf6");
        contact1.setName("张三");
        contactList.add(contact1);

        Contact contact2 =new Contact();
        contact2.setId("20170830224651051216jmmt");
        contact2.setName("李四");
        contactList.add(contact2);

        Contact contact3 =new Contact();
        contact3.setId("2017083101521101130112c3");
        contact3.setName("王五");
        contactList.add(contact3);

        Contact contact4 =new Contact();
        contact4.setId("20170831015303003555p99t");
        contact4.setName("赵六");
        contactList.add(contact4);

        Contact contact5 =new Contact();
        contact5.setId("201708302248160163y06211");
        contact5.setName("孙七");
        contactList.add(contact5);

        Contact contact6=new Contact();
        contact6.setId("201708310021490494x35qmm");
        contact6.setName("周八");
        contactList.add(contact6);

        Contact contact7=new Contact();
        contact7.setId("2017092610372102144kx2s2");
        contact7.setName("移动组测试");
        contactList.add(contact7);

        updateSourceDatas(contactList);
    }

    @Override
    protected View.OnClickListener getConfirmListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Contact> selectDatas = mAdapter.getSelectedDatas();
                // The cast to Serializable succeeds only if getSelectedDatas returns a
                // serializable list implementation such as ArrayList; otherwise a
                // ClassCastException is thrown at click time.
                onDataResult((Serializable) selectDatas);
            }
        };
    }
}
