package jungle.graph;

/* synthetic */class Graph$1 {}
