// 通讯录插件适配：页面调用 MUP.contacts.show(options, success, failure) 选人、MUP.contacts.showContactInfo(userId) 看详情，
// 转给原生插件 contacts 的字符串参数接口；回调函数登记在 MUP.contacts.callbacks 下，原生按名字回调
window.MUP = window.MUP || {};
window.MUP.contacts = {
    callbacks: {},
    seq: 0,
    keep: function (fn) {
        var name = 'cb' + (++this.seq);
        this.callbacks[name] = fn || function () {};
        return 'window.MUP.contacts.callbacks.' + name;
    },
    show: function (options, success, failure) {
        contacts.showAsStringParam(JSON.stringify(options || {}), this.keep(success), this.keep(failure));
    },
    showContactInfo: function (userId) {
        contacts.showContactInfoAsStringParam(String(userId));
    }
};
