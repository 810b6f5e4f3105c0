/*
 * Reads and manages supplement-card records through Netroid: a user's history, supplement info for
 * a date, a card's approval list, a single card, unapproved and approved lists, and revocation
 * with its status check. Every method builds an anonymous RestfulRequestBuilder that overrides
 * only getUrl and getActionListener. All requests therefore keep the builder's default method and
 * carry their arguments only as URL path segments. Results arrive asynchronously at the listener,
 * typed by each builder's generic parameter. The class holds no state.
 */
package com.pm360.attence.extension.model.remote;

import com.pm360.attence.extension.model.entity.SupplementCardApprovalDetail;
import com.pm360.attence.extension.model.entity.SupplementCardInfo;
import com.pm360.attence.extension.model.entity.SupplementCardPo;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.RestfulRequestBuilder;
import com.pm360.utility.network.netroid.core.Netroid;

import java.util.List;

public class RemoteRepairService {
    public static void getHistoryList(final String currentUserId, final ActionListener<List<SupplementCardPo>> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<List<SupplementCardPo>>() {
            @Override
            protected String getUrl() {
                // The user id is the only path segment after the prefix. The listener receives a
                // list of SupplementCardPo, the same element type the unapproved and approved
                // lists use.
                return RemoteService.getUrlByParams("attendances/supplementCardHistory", currentUserId);
            }

            @Override
            public ActionListener<List<SupplementCardPo>> getActionListener() {
                return listener;
            }
        });
    }

    public static void getgetSupplementCardInfo(final String currentUserId, final String date, final ActionListener<List<SupplementCardInfo>> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<List<SupplementCardInfo>>() {
            @Override
            protected String getUrl() {
                // The user id comes before the date in the path. The date string is passed through
                // as given, with no formatting here.
                return RemoteService.getUrlByParams("attendances/getSupplementCardInfo", currentUserId, date);
            }

            @Override
            public ActionListener<List<SupplementCardInfo>> getActionListener() {
                return listener;
            }
        });
    }

    public static void getSupplementCardDetail(final String supplementCardId, final ActionListener<List<SupplementCardApprovalDetail>> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<List<SupplementCardApprovalDetail>>() {
            @Override
            protected String getUrl() {
                // This call is keyed by the supplement card id rather than a user id. The listener
                // receives a list of SupplementCardApprovalDetail.
                return RemoteService.getUrlByParams("attendances/getSupplementCardApprovalList", supplementCardId);
            }

            @Override
            public ActionListener<List<SupplementCardApprovalDetail>> getActionListener() {
                return listener;
            }
        });
    }

    public static void getSupplementCardById(final String supplementCardId, final ActionListener<SupplementCardPo> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<SupplementCardPo>() {
            @Override
            protected String getUrl() {
                // This takes the same card id as the approval-list call, but the result is a
                // single SupplementCardPo rather than a list.
                return RemoteService.getUrlByParams("attendances/getSupplementCardById", supplementCardId);
            }

            @Override
            public ActionListener<SupplementCardPo> getActionListener() {
                return listener;
            }
        });
    }

    public static void getunapprovedSupplementCardList(final String userId, final ActionListener<List<SupplementCardPo>> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<List<SupplementCardPo>>() {
            @Override
            protected String getUrl() {
                // The unapproved and approved lists differ only in the path prefix. Both take a
                // user id and both deliver List<SupplementCardPo>.
                return RemoteService.getUrlByParams("attendances/unapprovedSupplementCardList", userId);
            }

            @Override
            public ActionListener<List<SupplementCardPo>> getActionListener() {
                return listener;
            }
        });
    }

    public static void getapprovedSupplementCardList(final String userId, final ActionListener<List<SupplementCardPo>> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<List<SupplementCardPo>>() {
            @Override
            protected String getUrl() {
                return RemoteService.getUrlByParams("attendances/approvedSupplementCardList", userId);
            }

            @Override
            public ActionListener<List<SupplementCardPo>> getActionListener() {
                return listener;
            }
        });
    }

    public static void revokeSupplement(final String supplementCardId, final ActionListener<Boolean> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                // Revocation carries no body and no method override, so the card id in the path is
                // all that is sent. The listener gets a Boolean.
                return RemoteService.getUrlByParams("attendances/revocationSupplementCard", supplementCardId);
            }

            @Override
            public ActionListener<Boolean> getActionListener() {
                return listener;
            }
        });
    }

    public static void isRevoked(final String supplementCardId, final ActionListener<Boolean> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<Boolean>() {
            @Override
            protected String getUrl() {
                // This takes the same card id as revokeSupplement and likewise delivers a Boolean.
                return RemoteService.getUrlByParams("attendances/isRevoked", supplementCardId);
            }

            @Override
            public ActionListener<Boolean> getActionListener() {
                return listener;
            }
        });
    }
}
