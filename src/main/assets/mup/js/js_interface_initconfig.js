// 页面加载完成后把 window.MUP.config（标题栏等配置）交给原生
config.setData(JSON.stringify((window.MUP && window.MUP.config) || {}));
