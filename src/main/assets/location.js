// location.js: lets a page ask the app for the device's location.
// window.getAppLocation(callback) calls the app's getLocation handler; the app answers through callback.
(function () {
    window.getAppLocation = function (callback) {
        WebViewJavascriptBridge.callHandler('getLocation', '', callback);
    };
})();
