/*
 * Converts and filters lists of space users by their user type, a string code. Types 0, 1 and 2
 * are split into normal, manager and construction lists. The class also joins member names for
 * display. It works out the current user's authority from that user's entries in a member list,
 * using the user id from LoginSimpleConfig.
 */
package com.syrotro.technologytemplate.pm.utils;

import android.util.Log;

import com.syrotro.technologytemplate.pm.vo.ChoosedMemberVo;
import com.syrotro.technologytemplate.pm.vo.LoginSimpleConfig;
import com.syrotro.technologytemplate.pm.vo.SpaceUserVo;

import java.util.ArrayList;
import java.util.List;

public class VoUtils {

	public static ArrayList<ChoosedMemberVo> spaceUserVo2ChoosedMemberVo(ArrayList<SpaceUserVo> spaceUserVos ) {
		ArrayList<ChoosedMemberVo> choosedMemberVos = new ArrayList<ChoosedMemberVo>(0) ;
		// Only the user id and type are copied into each ChoosedMemberVo, and list order is kept.
		for(int i = 0 ; i < spaceUserVos.size() ; i ++ ) {
			ChoosedMemberVo choosedMemberVo = new ChoosedMemberVo() ;
			SpaceUserVo spaceUserVo = spaceUserVos.get(i) ;
			choosedMemberVo.setUserId(spaceUserVo.getUserId());
			choosedMemberVo.setUserType(spaceUserVo.getUserType());
			choosedMemberVos.add(choosedMemberVo) ;
		}
		return choosedMemberVos ;
	}
	
	public static String getPersonNameForList(int type , List<SpaceUserVo> mermbers ) {
		String personName = "" ;
		for( int i = 0 ; i < mermbers.size() ; i ++ ) {
			SpaceUserVo spaceUserVo = mermbers.get(i);
			// type -1 matches every member; otherwise the string type is parsed with
			// Integer.valueOf, which throws NumberFormatException for a non-numeric type.
			if( type == Integer.valueOf(spaceUserVo.getUserType())
					|| type == -1 ) {
				if( personName.length() == 0  ) {
					personName = spaceUserVo.getUserName() ;
				}else {
					// Names are joined with the full-width enumeration comma; for example, A and B
					// give "A、B".
					personName += "、" + spaceUserVo.getUserName() ;
				}
			}
		}
		return personName ;
	}
	
	public static ArrayList<SpaceUserVo> getTypeSpaceUserVoList(int type , List<SpaceUserVo> mermbers) {
		ArrayList<SpaceUserVo> typeMembers = new ArrayList<SpaceUserVo>(0) ;
		for( int i = 0 ; i < mermbers.size() ; i ++ ) {
			SpaceUserVo spaceUserVo = mermbers.get(i);
			// Unlike in getPersonNameForList, -1 is not a wildcard here.
			if( type == Integer.valueOf(spaceUserVo.getUserType()) ) {
				typeMembers.add(spaceUserVo) ;
			}
		}
		return typeMembers ;
	}

	/**
	 * 将数组按照类型归类
	 * @param totalSpaceUserVos
	 * @param managers
	 * @param constructions
	 * @param normals
	 */
	
	public static void setClassifyData( ArrayList<SpaceUserVo> totalSpaceUserVos , ArrayList<SpaceUserVo> managers , 
			ArrayList<SpaceUserVo> constructions , ArrayList<SpaceUserVo> normals  ) {
		// Each member goes into at most one list by its type string; other types are dropped, and
		// a null type throws NullPointerException.
		for( int i = 0 ; i < totalSpaceUserVos.size() ; i ++ ) {
			SpaceUserVo spaceUserVo = totalSpaceUserVos.get(i);
			String type = spaceUserVo.getUserType() ;
			if( type.equals("0") ) {
				normals.add(spaceUserVo) ;
			}
			if( type.equals("1") ) {
				managers.add(spaceUserVo) ;
			}
			if( type.equals("2") ) {
				constructions.add(spaceUserVo) ;
			}
		}
	}
	
	/**
	 * 获取用户权限
	 * @param members
	 * @return
	 */
	public static String getAuthorityVaulue(ArrayList<SpaceUserVo> members) {
		// Starts at "0", so a user who is absent from the list, or present only with type 0, gets
		// authority "0".
		String authority = "0";
		String userId = LoginSimpleConfig.getInstance().getUserId();
		Log.e("userId", "userId=" + userId);

		for (int i = 0; i < members.size(); i++) {
			SpaceUserVo spaceUserVo = members.get(i);
			Log.e("userId", "spaceUserVo" + i + "=" + spaceUserVo.getUserId());

			// A matching entry of any type but 0 sets the authority. Type 1 stops the search, so
			// it wins over later entries, while other types can be replaced by a later match; for
			// example, entries of types 2 then 1 give "1".
			if (spaceUserVo.getUserId().equals(userId) && !spaceUserVo.getUserType().equals("0")) {
				authority = spaceUserVo.getUserType();
				if (authority.equals("1")) {
					break;
				}
			}
		}
		Log.e("authority", "authority=" + authority);
		return authority;
	}
}
