// jsbridge.js: the page side of the app's JS bridge, run in each page when it has loaded.
// A page calls an app handler with WebViewJavascriptBridge.callHandler(name, data, callback):
// the call becomes a jsbridge://call?handler=...&callbackId=...&data=... request (values URL-encoded)
// that the app catches, and the handler's answer comes back through WebViewJavascriptBridge._callback.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var callbacks = {};
    var nextId = 1;
    window.WebViewJavascriptBridge = {
        callHandler: function (name, data, callback) {
            var url = 'jsbridge://call?handler=' + encodeURIComponent(name);
            if (typeof callback === 'function') {
                var id = String(nextId++);
                callbacks[id] = callback;
                url += '&callbackId=' + id;
            }
            if (data !== undefined && data !== null) {
                url += '&data=' + encodeURIComponent(typeof data === 'string' ? data : JSON.stringify(data));
            }
            var frame = document.createElement('iframe');
            frame.style.display = 'none';
            frame.src = url;
            document.documentElement.appendChild(frame);
            setTimeout(function () {
                frame.parentNode.removeChild(frame);
            }, 0);
        },
        _callback: function (id, data) {
            var callback = callbacks[id];
            delete callbacks[id];
            if (callback) {
                callback(data);
            }
        }
    };
})();
