/*
 * Analiza de AnaritActivity: busca, con + - * /, la meta o el valor más cercano a ella a partir de
 * seis datos. Cada paso toma dos números disponibles y los cambia por su suma, diferencia, producto
 * o cociente, siempre enteros y positivos; cada dato se usa una vez como mucho.
 *
 * Devuelve "vistos;totales;obtenido;operaciones": cada resultado calculado es un nodo; totales son
 * los de toda la búsqueda y vistos los que se llevaban al dar con obtenido.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define NUMERO_DATOS 6

typedef struct {
	long long a, b, c;
	char Operador;
	// Paso que produjo a y b, o -1 si son datos
	int OrigenA, OrigenB;
} Paso;

typedef struct {
	long long Meta;
	long long Nodos;
	long long NodosVistos;
	int HayObtenido;
	long long Obtenido;
	long long Distancia;
	Paso Pasos[NUMERO_DATOS - 1];
	char Operaciones[512];
} Busqueda;

static void MarcaPasos(Busqueda *B, int Indice, int *Usado) {
	if (Indice < 0)
		return;
	Usado[Indice] = 1;
	MarcaPasos(B, B->Pasos[Indice].OrigenA, Usado);
	MarcaPasos(B, B->Pasos[Indice].OrigenB, Usado);
}

// Guarda como operaciones solo los pasos del camino actual que construyen el resultado del último.
static void EscribeOperaciones(Busqueda *B, int Ultimo) {
	int Usado[NUMERO_DATOS - 1] = { 0 };
	size_t Largo = 0;

	MarcaPasos(B, Ultimo, Usado);

	B->Operaciones[0] = '\0';
	for (int i = 0; i <= Ultimo; i++) {
		if (Usado[i]) {
			Paso *P = &B->Pasos[i];
			Largo += snprintf(B->Operaciones + Largo, sizeof(B->Operaciones) - Largo,
					"%s%lld%c%lld=%lld", Largo > 0 ? "," : "", P->a, P->Operador, P->b, P->c);
		}
	}
}

static void Busca(Busqueda *B, const long long *Numeros, const int *Origen, int Cuantos,
		int Profundidad) {
	static const char Operadores[] = "+-*/";

	for (int i = 0; i < Cuantos; i++) {
		for (int j = i + 1; j < Cuantos; j++) {
			// a es el mayor, para que la diferencia y el cociente salgan positivos
			int Mayor = Numeros[i] >= Numeros[j] ? i : j;
			int Menor = Mayor == i ? j : i;
			long long a = Numeros[Mayor];
			long long b = Numeros[Menor];

			for (int k = 0; k < 4; k++) {
				long long c;

				switch (Operadores[k]) {
				case '+':
					c = a + b;
					break;
				case '-':
					c = a - b;
					break;
				case '*':
					c = a * b;
					break;
				default:
					if (b == 0 || a % b != 0)
						continue;
					c = a / b;
					break;
				}
				if (c <= 0)
					continue;

				B->Nodos++;

				Paso *P = &B->Pasos[Profundidad];
				P->a = a;
				P->b = b;
				P->c = c;
				P->Operador = Operadores[k];
				P->OrigenA = Origen[Mayor];
				P->OrigenB = Origen[Menor];

				long long Distancia = c > B->Meta ? c - B->Meta : B->Meta - c;
				if (!B->HayObtenido || Distancia < B->Distancia) {
					B->HayObtenido = 1;
					B->Obtenido = c;
					B->Distancia = Distancia;
					B->NodosVistos = B->Nodos;
					EscribeOperaciones(B, Profundidad);
				}

				if (Cuantos > 2) {
					// Quedan los números no usados y el nuevo resultado
					long long Nuevos[NUMERO_DATOS];
					int NuevoOrigen[NUMERO_DATOS];
					int n = 0;

					for (int m = 0; m < Cuantos; m++) {
						if (m != i && m != j) {
							Nuevos[n] = Numeros[m];
							NuevoOrigen[n] = Origen[m];
							n++;
						}
					}
					Nuevos[n] = c;
					NuevoOrigen[n] = Profundidad;
					n++;

					Busca(B, Nuevos, NuevoOrigen, n, Profundidad + 1);
				}
			}
		}
	}
}

JNIEXPORT jstring JNICALL Java_net_ixvevio_anarit_AnaritActivity_Analiza(JNIEnv *Entorno,
		jobject Actividad, jint d1, jint d2, jint d3, jint d4, jint d5, jint d6, jint meta) {
	long long Datos[NUMERO_DATOS] = { d1, d2, d3, d4, d5, d6 };
	int Origen[NUMERO_DATOS] = { -1, -1, -1, -1, -1, -1 };
	Busqueda B;
	char Resultado[600];

	memset(&B, 0, sizeof(B));
	B.Meta = meta;

	Busca(&B, Datos, Origen, NUMERO_DATOS, 0);

	snprintf(Resultado, sizeof(Resultado), "%lld;%lld;%lld;%s", B.NodosVistos, B.Nodos,
			B.Obtenido, B.Operaciones);

	return (*Entorno)->NewStringUTF(Entorno, Resultado);
}
