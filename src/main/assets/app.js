// The script side of the bridge. Every call goes to ChromeClient.onJsPrompt as
// prompt(target id, "Tag.Method\farg1\farg2...") and the answer is the call's result.
// "App" is the app's own target (JavaScriptInterface); a Create call answers with the
// new object's id ("#n") and gets an object whose methods call that id the same way.

var _global = this, _map = {}, _cbs = 0;

// A function argument is passed by name: a global function by its own (which a restarted
// app still knows, e.g. an alarm's), any other is made a global (_cbN) for the events.
function _Arg( a )
{
	if( typeof a == "function" ) {
		if( a.name && _global[a.name] === a ) return a.name;
		if( !a._name ) { a._name = "_cb" + (_cbs++); _global[a._name] = a; }
		return a._name;
	}
	if( a && a._id ) return a._id;
	return a;
}

function _Send( id, tag, name, args )
{
	var cmd = tag + "." + name;
	for( var i = 0; i < args.length; i++ ) cmd += "\f" + _Arg( args[i] );
	var ret = prompt( id, cmd );
	if( ret != null && /^#\d+$/.test( ret ) )
		return _map[ret] || _Obj( ret, name == "CreatePlugin" ? "Plg" : name.indexOf("Create") == 0 ? name.substr(6,3) : "Obj" );
	// Only the calls whose Java method builds a script literal (lists, records, ReadData's string,
	// MeasureText's _v={...}) are evaluated: any other reply (a file's text, data) stays text.
	if( ret != null && _lits.test( tag + "." + name ) ) try { return (0, eval)( "(" + ret + ")" ); } catch( e ) {}
	return ret;
}
var _lits = /^(\w+\.(ListFolder|ListAllObjectIds|GetJoyStates|GetList|GetItem|GetItemByIndex|GetValues|GetPixelColor|MeasureText|GetInfo|ReadData|FindFaces|GetWebSockClients)|Aud\.GetData)$/;

// An object whose every method is a bridge call (Proxy in browsers, __noSuchMethod__ in Rhino).
function _Obj( id, tag )
{
	var o = { _id: id };
	if( typeof Proxy != "undefined" )
		o = new Proxy( o, { get: function( t, n ) {
			return (n in t || typeof n != "string") ? t[n] : function() { return _Send( id, tag, n, arguments ); };
		} } );
	else o.__noSuchMethod__ = function( n, args ) { return _Send( id, tag, n, args ); };
	_map[id] = o;
	return o;
}

var app = _Obj( "App", "App" );

// Events from Java.
function _Call( id, fn, args )
{
	var f = typeof fn == "function" ? fn : _global[fn];
	if( f ) return f.apply( _map[id], args || [] );
}

function _Run( js ) { return (0, eval)( js ); }

function _SafeRun( js )
{
	try { return (0, eval)( js ); }
	catch( e ) { prompt( "App", "App.Debug\fERROR: " + e ); }
}

// Base64 to text (UTF-8); atob is the page's own, or v8.js's in fast mode.
function atob2( s ) { return decodeURIComponent( escape( atob( s ) ) ); }

// Called once the page (or V8) has loaded the user's script: tell Java, run OnStart.
function OnCreate( first, debug, game )
{
	prompt( "App", "App.Loaded" );
	if( typeof OnStart == "function" ) OnStart();
	prompt( "App", "App.StartDone" );
}
