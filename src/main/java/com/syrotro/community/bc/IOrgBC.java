package com.syrotro.community.bc;

import android.os.Handler;

import com.syrotro.tt.core.vo.OrganizationVo;

import java.util.List;

/**
 * 组织相关接口
 */
public interface IOrgBC {


    /**
     * 获取某个组织的所有下级组织
     * @param pOrgId
     * @param handler
     * @param handlerWhat
     * @return
     */
    List<OrganizationVo> getOrgByPOrgId(String pOrgId,Handler handler,int handlerWhat);

}
