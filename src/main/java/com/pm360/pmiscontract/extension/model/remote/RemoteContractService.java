/*
 * Static calls that send contract requests through Netroid. Each call names a server method, which
 * RemoteService.getUrlByMethod turns into the URL, and passes on the caller's ActionListener typed
 * to the expected result. Every call checks Remote.isSuperEPIP() when it runs. When that check is
 * true, the Object-valued params go out as they are through a RequestBuilder's getObjectParams;
 * otherwise a WrapperParamsRequestBuilder converts them with getWrapperParams into a Map<String,
 * String>. The four calls fetch a paged contract list, one contract's details, a paged search
 * result, and the contract types.
 */
package com.pm360.pmiscontract.extension.model.remote;

import com.pm360.libpmis.model.remote.Remote;
import com.pm360.pmiscontract.extension.model.entity.Contract;
import com.pm360.pmiscontract.extension.model.entity.ContractType;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.RequestBuilder;
import com.pm360.utility.network.common.WrapperParamsRequestBuilder;
import com.pm360.utility.network.netroid.core.Netroid;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteContractService {

    /**
     * The same params map feeds both branches; only the way it is attached to the request differs.
     */
    public static void getContractListPage(final Map<String, Object> params, final ActionListener<List<Contract>> listener) {
       // The branch is chosen at each call, so a change in Remote's mode affects the next request
       // without any other setup here.
       if (Remote.isSuperEPIP()){
           Netroid.doRequest(new RequestBuilder<List<Contract>>() {
               @Override
               protected String getUrl() {
                   return RemoteService.getUrlByMethod("getContractListPage");
               }

               @Override
               public ActionListener<List<Contract>> getActionListener() {
                   return listener;
               }

               @Override
               public Map<String, Object> getObjectParams() {
                   // In this branch the caller's map is returned unchanged, with no conversion to
                   // strings.
                   return params;
               }
           });
       }else {
           Netroid.doRequest(new WrapperParamsRequestBuilder<List<Contract>>() {
               @Override
               protected String getUrl() {
                   return RemoteService.getUrlByMethod("getContractListPage");
               }

               @Override
               public ActionListener<List<Contract>> getActionListener() {
                   return listener;
               }

               @Override
               public Map<String, String> getParams() {
                   // getWrapperParams, inherited from WrapperParamsRequestBuilder, turns the
                   // Object-valued map into the Map<String, String> that this builder sends.
                   return getWrapperParams(params);
               }
           });
       }

    }

    /**
     * Same two-branch pattern as getContractListPage, but it asks for getContractInfo and expects
     * a single Contract instead of a list.
     */
    public static void getContractInfo(final Map<String, Object> params, final ActionListener<Contract> listener) {
        if (Remote.isSuperEPIP()){
            Netroid.doRequest(new RequestBuilder<Contract>() {
                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getContractInfo");
                }

                @Override
                public ActionListener<Contract> getActionListener() {
                    return listener;
                }

                @Override
                public Map<String, Object> getObjectParams() {
                    return params;
                }
            });
        }else {
            Netroid.doRequest(new WrapperParamsRequestBuilder<Contract>() {
                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getContractInfo");
                }

                @Override
                public ActionListener<Contract> getActionListener() {
                    return listener;
                }

                @Override
                public Map<String, String> getParams() {
                    return getWrapperParams(params);
                }
            });
        }

    }

    /**
     * The Java name differs from the server method: this call requests "searchContractPage", which
     * returns a page of contracts.
     */
    public static void searchContract(final Map<String, Object> params, final ActionListener<List<Contract>> listener){
        if (Remote.isSuperEPIP()){
            Netroid.doRequest(new RequestBuilder<List<Contract>>() {
                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("searchContractPage");
                }

                @Override
                public ActionListener<List<Contract>> getActionListener() {
                    return listener;
                }

                @Override
                public Map<String, Object> getObjectParams() {
                    return params;
                }
            });
        }else {
            Netroid.doRequest(new WrapperParamsRequestBuilder<List<Contract>>() {
                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("searchContractPage");
                }

                @Override
                public ActionListener<List<Contract>> getActionListener() {
                    return listener;
                }

                @Override
                public Map<String, String> getParams() {
                    return getWrapperParams(params);
                }
            });
        }

    }

    /**
     * Takes no filter from the caller: both branches send an empty map, and in the second branch
     * that empty map still goes through getWrapperParams.
     */
    public static void getContractType(final ActionListener<List<ContractType>> listener){
        if (Remote.isSuperEPIP()){
            Netroid.doRequest(new RequestBuilder<List<ContractType>>() {
                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getContractType");
                }

                @Override
                public ActionListener<List<ContractType>> getActionListener() {
                    return listener;
                }

                @Override
                public Map<String, Object> getObjectParams() {
                    return new HashMap<>();
                }
            });
        }else {
            Netroid.doRequest(new WrapperParamsRequestBuilder<List<ContractType>>() {
                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getContractType");
                }

                @Override
                public ActionListener<List<ContractType>> getActionListener() {
                    return listener;
                }

                @Override
                public Map<String, String> getParams() {
                    // A new empty map is built each time getParams is called, so nothing is shared
                    // between requests.
                    return getWrapperParams(new HashMap<>());
                }
            });
        }

    }

}
