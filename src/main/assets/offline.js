// the value of a parameter of this page's address, or null
function param(name) {
  var match = new RegExp('[?&]' + name + '=([^&]*)').exec(location.search);
  return match ? decodeURIComponent(match[1]) : null;
}
