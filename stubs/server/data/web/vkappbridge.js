// Page side of the app's JS bridge (the protocol of bridge.AppBridge / com.cyvonex.libs.hyper):
//   page -> app : vkappbridge://<module>/<method>?<name>=<value>&...#<callbackId>
//                 (structured values are JSON text); the app answers by calling
//                 VKAppBridge.receiveFromNative('{"responseId":id,"responseData":{code,message,data}}')
//   app -> page : VKAppBridge.receiveFromNative('{"event"?,"method","data","callbackId"}');
//                 the page answers with vkappbridge://__bridge_callback__?<name>=<value>...#<callbackId>
//   the page registers the methods the app may call with vkappbridge://__bridge_regist_event__?event=<name>
//   and says it is ready with vkappbridge://__bridge_ready__.
(function () {
  if (window.VKAppBridge) { return; }
  var seq = 0, callbacks = {}, handlers = {}, queue = [];

  function send(url) {
    var frame = document.createElement('iframe');
    frame.style.display = 'none';
    frame.src = url;
    document.documentElement.appendChild(frame);
    setTimeout(function () { frame.parentNode.removeChild(frame); }, 0);
  }

  function query(params) {
    var parts = [];
    for (var k in params || {}) {
      if (!params.hasOwnProperty(k)) { continue; }
      var v = params[k];
      if (v !== null && typeof v === 'object') { v = JSON.stringify(v); }
      parts.push(encodeURIComponent(k) + '=' + encodeURIComponent(String(v)));
    }
    return parts.length ? '?' + parts.join('&') : '';
  }

  window.VKAppBridge = {
    call: function (module, method, params, callback) {
      var id = 'cb_' + (++seq) + '_' + Date.now();
      if (callback) { callbacks[id] = callback; }
      var url = 'vkappbridge://' + module + '/' + method + query(params) + '#' + id;
      queue.push(url);
      send(url);
      return id;
    },
    register: function (name, handler) {
      handlers[name] = handler;
      send('vkappbridge://__bridge_regist_event__?event=' + encodeURIComponent(name));
    },
    receiveFromNative: function (text) {
      var msg = typeof text === 'string' ? JSON.parse(text) : text;
      if (msg.responseId) {
        var cb = callbacks[msg.responseId];
        delete callbacks[msg.responseId];
        if (cb) { cb(msg.responseData); }
        return;
      }
      var name = msg.event ? msg.event + '.' + msg.method : msg.method;
      var handler = handlers[name] || handlers[msg.method];
      var answer = handler ? handler(msg.data) : null;
      if (msg.callbackId) {
        send('vkappbridge://__bridge_callback__' + query(answer || {}) + '#' + msg.callbackId);
      }
    },
    // commands not yet taken by the app, as a JSON array of command URLs
    _fetchQueue: function () {
      var out = JSON.stringify(queue);
      queue = [];
      return out;
    }
  };
  send('vkappbridge://__bridge_ready__');
})();
