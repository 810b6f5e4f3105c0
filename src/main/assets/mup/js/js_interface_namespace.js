// MUP 网页接口命名空间：页面通过 window.MUP 设置标题栏配置（config）并调用原生操作（operation）
window.MUP = window.MUP || {};
window.MUP.config = window.MUP.config || {};
window.MUP.operation = {
    closeWebExplorer: function () { operation.closeWebExplorer(); },
    refresh: function () { operation.refresh(); },
    setTitle: function (title) { operation.setTitle(title); },
    openLeftDrawerView: function () { operation.openLeftDrawerView(); },
    closeLeftDrawerView: function () { operation.closeLeftDrawerView(); }
};
