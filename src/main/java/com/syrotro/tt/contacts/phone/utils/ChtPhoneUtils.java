/*
 * Converts contacts from several sources, and the signed-in user, into ChtPhoneMemberVo call
 * members. Each converter copies id, sex, name, number and picture id, derives the login name
 * through getLoginName, and stores the role as the string form of a ChtPhoneConstValue role code.
 * The list converters mark any entry whose user id equals the signed-in user's id as host and
 * every other entry as participant.
 */
package com.syrotro.tt.contacts.phone.utils;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.tt.contacts.phone.global.ChtPhoneConstValue;
import com.syrotro.tt.contacts.phone.vo.ChtPhoneMemberVo;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.contacts.vo.MemberVo;
import com.syrotro.tt.contacts.vo.MessageContact;

import java.util.ArrayList;
import java.util.List;

public class ChtPhoneUtils {

    /**
     * Returns a new list in input order, which is empty when ListUtils.isNotNull rejects the
     * input. Each contact's user id must be non-null because equals is called on it.
     */
    public static List<ChtPhoneMemberVo> messageContactToChtPhoneMember(List<MessageContact> list) {
        List<ChtPhoneMemberVo> memberVoList = new ArrayList<ChtPhoneMemberVo>(0);
        if (ListUtils.isNotNull(list)) {
            for (MessageContact messageContact: list) {
                ChtPhoneMemberVo chtPhoneMemberVo = new ChtPhoneMemberVo();
                chtPhoneMemberVo.setUserId(messageContact.getUserId());
                chtPhoneMemberVo.setSex(messageContact.getSex());
                chtPhoneMemberVo.setNickName(messageContact.getUserName());
                // The contact's number serves both as the login-name fallback and as the member
                // number.
                chtPhoneMemberVo.setLoginName(getLoginName(messageContact.getEmail(), messageContact.getNumber()));
                chtPhoneMemberVo.setNumber(messageContact.getNumber());
                chtPhoneMemberVo.setUserPicId(messageContact.getUserPicId());
                chtPhoneMemberVo.setRole(messageContact.getUserId().equals(TTCoreUserInfo.getInstance().getUserId()) ? String.valueOf(ChtPhoneConstValue.ROLE_HOST) : String.valueOf(ChtPhoneConstValue.ROLE_PARTICIPANTS));
                memberVoList.add(chtPhoneMemberVo);
            }
        }
        return memberVoList;
    }

    public static List<ChtPhoneMemberVo> contactsToChtPhoneMember(ContactsDbVo contactsDbVo) {
        // Builds a two-member call: index 0 is the signed-in user as host and index 1 is the given
        // contact as participant. contactsDbVo must be non-null.
        List<ChtPhoneMemberVo> memberVoList = new ArrayList<ChtPhoneMemberVo>(2);
        // 我
        ChtPhoneMemberVo chtPhoneMemberVo = new ChtPhoneMemberVo();
        chtPhoneMemberVo.setUserId(TTCoreUserInfo.getInstance().getUserId());
        chtPhoneMemberVo.setSex(TTCoreUserInfo.getInstance().getSex());
        chtPhoneMemberVo.setNickName(TTCoreUserInfo.getInstance().getUserName());
        // The signed-in user's login name is used as stored, not derived from an email as it is
        // for the other member.
        chtPhoneMemberVo.setLoginName(TTCoreUserInfo.getInstance().getLoginName());
        chtPhoneMemberVo.setNumber(TTCoreUserInfo.getInstance().getMobile());
        chtPhoneMemberVo.setUserPicId(TTCoreUserInfo.getInstance().getUserPicId());
        chtPhoneMemberVo.setRole(String.valueOf(ChtPhoneConstValue.ROLE_HOST));
        memberVoList.add(chtPhoneMemberVo);

        // 对方
        chtPhoneMemberVo = new ChtPhoneMemberVo();
        chtPhoneMemberVo.setUserId(contactsDbVo.getUserId());
        chtPhoneMemberVo.setSex(contactsDbVo.getSex());
        chtPhoneMemberVo.setNickName(contactsDbVo.getUserName());
        chtPhoneMemberVo.setLoginName(getLoginName(contactsDbVo.getEmail(), contactsDbVo.getMobile()));
        chtPhoneMemberVo.setNumber(contactsDbVo.getMobile());
        chtPhoneMemberVo.setUserPicId(contactsDbVo.getUserPicId());
        chtPhoneMemberVo.setRole(String.valueOf(ChtPhoneConstValue.ROLE_PARTICIPANTS));
        memberVoList.add(chtPhoneMemberVo);
        return memberVoList;
    }

    /**
     * Same mapping as messageContactToChtPhoneMember, but the mobile field of MemberVo supplies
     * both the login-name fallback and the number.
     */
    public static List<ChtPhoneMemberVo> memberToChtPhoneMember(List<MemberVo> list) {
        List<ChtPhoneMemberVo> memberVoList = new ArrayList<ChtPhoneMemberVo>(0);
        if (ListUtils.isNotNull(list)) {
            for (MemberVo memberVo: list) {
                ChtPhoneMemberVo chtPhoneMemberVo = new ChtPhoneMemberVo();
                chtPhoneMemberVo.setUserId(memberVo.getUserId());
                chtPhoneMemberVo.setSex(memberVo.getSex());
                chtPhoneMemberVo.setNickName(memberVo.getUserName());
                chtPhoneMemberVo.setLoginName(getLoginName(memberVo.getEmail(), memberVo.getMobile()));
                chtPhoneMemberVo.setNumber(memberVo.getMobile());
                chtPhoneMemberVo.setUserPicId(memberVo.getUserPicId());
                chtPhoneMemberVo.setRole(memberVo.getUserId().equals(TTCoreUserInfo.getInstance().getUserId()) ? String.valueOf(ChtPhoneConstValue.ROLE_HOST) : String.valueOf(ChtPhoneConstValue.ROLE_PARTICIPANTS));
                memberVoList.add(chtPhoneMemberVo);
            }
        }
        return memberVoList;
    }

    /**
     * Maps one contact with a role chosen by the caller, and returns null for a null contact
     * instead of throwing.
     */
    public static ChtPhoneMemberVo contactVo2MemberVo(ContactsDbVo contactVo, int role) {
        if (contactVo == null) {
            return null;
        }
        ChtPhoneMemberVo chtPhoneMemberVo = new ChtPhoneMemberVo();
        chtPhoneMemberVo.setUserId(contactVo.getUserId());
        chtPhoneMemberVo.setSex(contactVo.getSex());
        chtPhoneMemberVo.setNickName(contactVo.getUserName());
        chtPhoneMemberVo.setLoginName(getLoginName(contactVo.getEmail(), contactVo.getMobile()));
        chtPhoneMemberVo.setNumber(contactVo.getMobile());
        chtPhoneMemberVo.setRole(String.valueOf(role));
        chtPhoneMemberVo.setUserPicId(contactVo.getUserPicId());
        return chtPhoneMemberVo;
    }

    /**
     * Builds the signed-in user as a member with the given role, unlike contactsToChtPhoneMember,
     * which always makes them host.
     */
    public static ChtPhoneMemberVo getSelf(int role) {
        ChtPhoneMemberVo chtPhoneMemberVo = new ChtPhoneMemberVo();
        chtPhoneMemberVo.setUserId(TTCoreUserInfo.getInstance().getUserId());
        chtPhoneMemberVo.setSex(TTCoreUserInfo.getInstance().getSex());
        chtPhoneMemberVo.setNickName(TTCoreUserInfo.getInstance().getUserName());
        chtPhoneMemberVo.setLoginName(TTCoreUserInfo.getInstance().getLoginName());
        chtPhoneMemberVo.setNumber(TTCoreUserInfo.getInstance().getMobile());
        chtPhoneMemberVo.setRole(String.valueOf(role));
        chtPhoneMemberVo.setUserPicId(TTCoreUserInfo.getInstance().getUserPicId());
        return chtPhoneMemberVo;
    }

    public static String getLoginName(String email, String number) {
        return email != null && email.indexOf("@") != -1 ? email.split("@")[0] : number;
    }
}
