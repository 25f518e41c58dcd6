package net.ixvevio.anarit;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class array {
        public static final int NombresModo=0x7f050000;
        public static final int ValoresModo=0x7f050001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_about=0x7f020000;
        public static final int ic_config=0x7f020001;
        public static final int ic_credits=0x7f020002;
        public static final int ic_help=0x7f020003;
        public static final int ic_license=0x7f020004;
        public static final int ic_quit=0x7f020005;
        public static final int icon=0x7f020006;
    }
    public static final class id {
        public static final int about=0x7f08001d;
        public static final int analiza=0x7f080002;
        public static final int borrar=0x7f080018;
        public static final int complejidad=0x7f080005;
        public static final int config=0x7f08001a;
        public static final int credits=0x7f08001f;
        public static final int datos=0x7f080001;
        public static final int help=0x7f08001b;
        public static final int license=0x7f08001e;
        public static final int n0=0x7f080009;
        public static final int n1=0x7f08000a;
        public static final int n10=0x7f080013;
        public static final int n100=0x7f080017;
        public static final int n2=0x7f08000b;
        public static final int n25=0x7f080014;
        public static final int n3=0x7f08000c;
        public static final int n4=0x7f08000d;
        public static final int n5=0x7f08000e;
        public static final int n50=0x7f080015;
        public static final int n6=0x7f08000f;
        public static final int n7=0x7f080010;
        public static final int n75=0x7f080016;
        public static final int n8=0x7f080011;
        public static final int n9=0x7f080012;
        public static final int nuevo=0x7f080019;
        public static final int obtenido=0x7f080003;
        public static final int operaciones=0x7f080004;
        public static final int pedirdatos=0x7f080000;
        public static final int problema=0x7f080008;
        public static final int quit=0x7f08001c;
        public static final int textoayuda=0x7f080007;
        public static final int tiempo=0x7f080006;
    }
    public static final class layout {
        public static final int experto=0x7f030000;
        public static final int help=0x7f030001;
        public static final int normal=0x7f030002;
    }
    public static final class menu {
        public static final int options=0x7f070000;
    }
    public static final class string {
        public static final int OK=0x7f06001e;
        public static final int about=0x7f060007;
        public static final int analiza=0x7f060015;
        public static final int analizando=0x7f060016;
        public static final int app_help=0x7f060002;
        public static final int app_name=0x7f060000;
        public static final int app_settings=0x7f060001;
        public static final int borrar=0x7f06001c;
        public static final int complejidad=0x7f06001a;
        public static final int config=0x7f060006;
        public static final int credits=0x7f06000b;
        public static final int datos_hint=0x7f060013;
        public static final int datosmalos=0x7f060014;
        public static final int exacto=0x7f060018;
        public static final int fecha=0x7f060005;
        public static final int help=0x7f060009;
        public static final int help_file=0x7f060011;
        public static final int license=0x7f06000a;
        public static final int mode_default=0x7f060010;
        public static final int mode_summary=0x7f06000f;
        public static final int mode_title=0x7f06000e;
        public static final int nuevo=0x7f06001d;
        public static final int num_version=0x7f060004;
        public static final int obtenido=0x7f060017;
        public static final int operaciones=0x7f060019;
        public static final int pedirdatos=0x7f060012;
        public static final int quit=0x7f060008;
        public static final int text_credits=0x7f06000d;
        public static final int text_license=0x7f06000c;
        public static final int tiempo=0x7f06001b;
        public static final int version=0x7f060003;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
