// mobile.js: tells a page shown in one of the app's tabs that it runs inside the mobile app,
// by setting window.isMobileApp, so the page can use the app's bridge handlers instead of browser features.
(function () {
    window.isMobileApp = true;
})();
