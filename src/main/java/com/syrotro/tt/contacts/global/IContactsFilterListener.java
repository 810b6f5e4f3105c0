package com.syrotro.tt.contacts.global;

import android.content.Context;

import com.syrotro.tt.contacts.vo.ContactListItemVO;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Description: 联系人列表过滤接口<p>
 *
 */
public interface IContactsFilterListener extends Serializable{

    /**
     * <p>Description: 定制的联系人分类的过滤方法<p>
     *@param context: context
     *@param itemList: list
     */
    void filterData(Context context, List<ContactListItemVO> itemList);
}
