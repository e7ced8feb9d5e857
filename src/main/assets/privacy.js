// privacy.js: wires the privacy agreement page to the app.
// window.agreePrivacy() calls the app's agree handler (stores the agreement and closes the page);
// window.disagreePrivacy() calls the app's exitApp handler (leaves the app).
(function () {
    window.agreePrivacy = function () {
        WebViewJavascriptBridge.callHandler('agree', '');
    };
    window.disagreePrivacy = function () {
        WebViewJavascriptBridge.callHandler('exitApp', '');
    };
})();
