/*
 * Holds one contact-directory user: identity, contact details, avatar ID, organization entries,
 * posts and a space-manager flag. Instances pass between Android components as a Parcelable and
 * can also be Java-serialized. Dozer uses the @Mapping annotations to fill the annotated fields
 * from a source object. Identity is userId alone, because equals and hashCode read only that
 * field, so two objects with the same userId count as one entry in a HashSet or as one HashMap
 * key. getOrgTips builds its text from the userOrg list rather than returning the stored orgTips
 * field.
 */
package com.syrotro.technologytemplate.pm.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrotro.tt.core.vo.SimpleOrgVo;

import java.io.Serializable;
import java.util.List;

import org.dozer.Mapping;

/**
 * @描述 : 通讯录用户数据实体.
 */
public class AddressUserVo implements Serializable,Parcelable{
    /**
     * A fixed version ID keeps Java-serialized data readable after compatible field changes, where
     * a computed ID would change with the class.
     */
    private static final long serialVersionUID = 2696750178811062947L;
    /**
     * 人员ID
     */
    @Mapping("userId")
    private String userId;
    /**
     * 姓名
     */
    @Mapping("userName")
    private String userName;
    /**
     * 性别 1 男 0女
     */
    @Mapping("sex")
    private int sex;

    /**
     * 职务级别
     */
    private String level;

    /**
     * The user's organization entries. getOrgTips reads postName from each one, and the parcel
     * stores them as a typed list built through SimpleOrgVo.CREATOR.
     */
    @Mapping("userOrg")
    private List<SimpleOrgVo> userOrg;

    /**
     * 主要岗位
     */
    private String orgTips;

    /**手机 */
    @Mapping("mobile")
    private String mobile;
    /**邮箱 */
    @Mapping("email")
    private String email;
    /**电话 */
    @Mapping("tel")
    private String tel;
    /**
     * 用户头像ID
     */
    @Mapping("userPicId")
    private String userPicId;

    /**
     * Hashes userId alone, the field that equals compares, so equal objects hash alike.
     */
    @Override
    public int hashCode() {

        int result=49;
        // Worked value: if userId.hashCode() is 10, the result is 49*23+10 = 1137. userId must be
        // set before hashing, since it is dereferenced here.
        result=result*23+userId.hashCode();

        return result;
    }

    /**
     * Compares userId only, which keeps equals consistent with hashCode. The argument is cast
     * directly to AddressUserVo and this object's userId is dereferenced, so callers compare
     * against another AddressUserVo, and this side needs a non-null userId.
     */
    @Override
    public boolean equals(Object obj) {

        AddressUserVo addressUserVo = (AddressUserVo) obj;

        return this.userId.equals(addressUserVo.userId);
    }

    public String getUserOrgPath() {
        return userOrgPath;
    }

    public void setUserOrgPath(String userOrgPath) {
        this.userOrgPath = userOrgPath;
    }

    private String userOrgPath;

    /**
     * 用户的岗位列表
     */
    private List<String> postList;

    public List<String> getPostList() {
        return postList;
    }

    public void setPostList(List<String> postList) {
        this.postList = postList;
    }

    /**
     * Joins the postName of each userOrg entry in list order. Posts A and B give "A、B", and an
     * empty list gives "". userOrg must be non-null, because its size is read on the first loop
     * test.
     */
    public String getOrgTips() {

        StringBuffer sb = new StringBuffer();
        for(int i=0;i<userOrg.size();i++){
            sb.append(userOrg.get(i).getPostName());
            // The separator goes in only when another entry follows, so the text never ends with
            // one.
            if(i<userOrg.size()-1)
                sb.append("、");
        }
        return sb.toString();
    }

    /**
     * The value stored here is written to and read from the parcel, but getOrgTips does not return
     * it.
     */
    public void setOrgTips(String orgTips) {
        this.orgTips = orgTips;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * 顺序号
     */
    private int orderNo;

    private String userOrgInfo;

    public AddressUserVo(){

    }

    public String getUserOrgInfo() {
        return userOrgInfo;
    }

    public void setUserOrgInfo(String userOrgInfo) {
        this.userOrgInfo = userOrgInfo;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    /**获取用户头像ID
     * @return 用户头像ID*/

    public String getUserPicId() {
        return userPicId;
    }

    /**设置用户头像ID
     * @param value 用户头像ID*/

    public void setUserPicId(String value) {
        this.userPicId = value;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
    public List<SimpleOrgVo> getUserOrg() {
        return userOrg;
    }

    public void setUserOrg(List<SimpleOrgVo> userOrg) {
        this.userOrg = userOrg;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    private String companyCode;

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }



    /**
     * 是否空间管理员
     */
    private boolean isSpaceManager;

    public boolean isSpaceManager() {
        return isSpaceManager;
    }

    public void setSpaceManager(boolean spaceManager) {
        isSpaceManager = spaceManager;
    }

    /**
     * Rebuilds an object from a parcel by reading fields in exactly the order writeToParcel writes
     * them. A Parcel holds no field names, so adding, removing or reordering a field on one side
     * only shifts every later read.
     */
    protected AddressUserVo(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        sex = in.readInt();
        level = in.readString();
        mobile = in.readString();
        email = in.readString();
        tel = in.readString();
        userPicId = in.readString();
        // Reads the list that writeTypedList produced, creating each element through
        // SimpleOrgVo.CREATOR.
        userOrg = in.createTypedArrayList(SimpleOrgVo.CREATOR);
        orgTips = in.readString();
        userOrgPath = in.readString();
        // The flag arrives as one byte, 1 for true and 0 for false; any nonzero byte reads as
        // true.
        isSpaceManager = in.readByte() != 0;
        postList = in.createStringArrayList();
        orderNo = in.readInt();
        userOrgInfo = in.readString();
        companyCode = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same sixteen values in the order the Parcel constructor reads them. The flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeInt(sex);
        dest.writeString(level);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(tel);
        dest.writeString(userPicId);
        dest.writeTypedList(userOrg);
        dest.writeString(orgTips);
        dest.writeString(userOrgPath);
        dest.writeByte((byte) (isSpaceManager ? 1 : 0));
        dest.writeStringList(postList);
        dest.writeInt(orderNo);
        dest.writeString(userOrgInfo);
        dest.writeString(companyCode);
    }

    /**
     * Android finds this static CREATOR field by name when it rebuilds an AddressUserVo from a
     * parcel. newArray returns an array of the requested size with every slot null.
     */
    @SuppressWarnings("unused")
    public static final Creator<AddressUserVo> CREATOR = new Creator<AddressUserVo>() {
        @Override
        public AddressUserVo createFromParcel(Parcel in) {
            return new AddressUserVo(in);
        }

        @Override
        public AddressUserVo[] newArray(int size) {
            return new AddressUserVo[size];
        }
    };
}
